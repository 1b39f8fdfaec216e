/*
 * Tests the game rules without a screen: a Snake, a Bonus and a Game built on them are stepped by
 * calling update directly and checked through their public fields and the body list. Each test
 * gets new objects, so the snake always starts with its elements at (100, 100).
 */
package at.zalvirio.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules as GraphicActivity joins them: a 480x320 board, speed 10, bonus radius 8. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Height 320 comes before width 480, as the wrap test shows: y wraps at 320 and x at 480.
	 */
	private final Snake snake = new Snake(10, 320, 480);
	/**
	 * The tests read this list after each move, so getSnake gives the live body, head first.
	 */
	private final LinkedList<SnakeElement> body = snake.getSnake();
	private final Bonus bonus = new Bonus(1, 8, 320, 480);

	private Game game(int delay) {
		return new Game(null, snake, delay, bonus);
	}

	@Test
	public void moveStepsTheHeadAndDropsTheTail() {
		// move puts a new head in front and drops the tail, so the old second element ends up
		// third; the head goes from (100, 100) by speed 10 times (0.6, 0.8) to (106, 108).
		SnakeElement second = body.get(1);
		snake.move(0.6, 0.8);
		assertEquals(3, body.size());
		assertEquals(106, body.get(0).x, 1e-9);
		assertEquals(108, body.get(0).y, 1e-9);
		assertEquals(second, body.get(2));
	}

	@Test
	public void headWrapsAtEachWallOneAxisPerCall() {
		SnakeElement head = body.get(0);
		// Below 0, a coordinate wraps to the full size; past the size, it wraps to 0.
		head.x = -1;
		head.y = -1;
		snake.wallHit();
		assertEquals(320, head.y, 0);
		assertEquals(-1, head.x, 0);
		snake.wallHit();
		assertEquals(480, head.x, 0);
		head.x = 481;
		head.y = 321;
		snake.wallHit();
		assertEquals(0, head.y, 0);
		assertEquals(481, head.x, 0);
		snake.wallHit();
		assertEquals(0, head.x, 0);
	}

	@Test
	public void selfHitEndsTheGameWithItsScore() {
		Game game = game(5);
		game.score = 7;
		// Setting dirX and dirY directly skips the turn check in setDirections, so the snake can
		// reverse.
		game.dirX = 1;
		game.dirY = 0;
		game.update();
		assertFalse(game.isOver);
		// Back onto the two elements left at (100, 100).
		game.dirX = -1;
		game.update();
		assertTrue(game.isOver);
		// The end of the game copies the game's score into the static FingerSnake.score that the
		// menu shows.
		assertEquals(7, FingerSnake.score);
		double x = body.get(0).x;
		// A finished game ignores further updates.
		game.update();
		assertEquals(x, body.get(0).x, 0);
	}

	@Test
	public void turnsUnder140DegreesAreTakenAlongAnAxisToo() {
		Game game = game(5);
		game.dirX = 1;
		game.dirY = 0;
		// 135 degrees to the left of (1, 0) is taken.
		game.setDirections(90, 110);
		// From the head at (100, 100), the point (90, 110) is at offset (-10, 10), and the new
		// direction is normalised to length 1.
		assertEquals(-Math.sqrt(0.5), game.dirX, 1e-9);
		assertEquals(Math.sqrt(0.5), game.dirY, 1e-9);
		// Straight down is taken too, and the snake moves along the axis.
		game.setDirections(100, 110);
		game.update();
		// The head goes from y 100 to 110: speed 10 along (0, 1).
		assertEquals(110, body.get(0).y, 1e-9);
		// A turn of 145 degrees from straight down is ignored.
		double a = Math.toRadians(90 - 145);
		game.setDirections(100 + (float) Math.cos(a) * 10, 110 + (float) Math.sin(a) * 10);
		assertEquals(0, game.dirX, 1e-9);
		assertEquals(1, game.dirY, 1e-9);
	}

	@Test
	public void bonusAppearsAfterItsTimeInsideTheEdges() {
		Game game = game(50);
		// At delay 50, 30 updates leave no bonus and the 31st adds it.
		for (int i = 0; i < 30; i++) {
			game.update();
			assertFalse(game.isBonusadded);
		}
		game.update();
		assertTrue(game.isBonusadded);
		for (int i = 0; i < 2000; i++) {
			bonus.addBonusElement();
			// Placement is random, so 2000 draws check that each center stays at least 6 inside
			// the left and top edges and below 474 and 314 on the 480x320 board.
			assertTrue(bonus.x >= 6 && bonus.x < 474 && bonus.y >= 6 && bonus.y < 314);
		}
	}

	@Test
	public void eatingTheBonusGrowsScoresAndSpeedsUp() throws Exception {
		Game game = game(50);
		bonus.addBonusElement();
		game.isBonusadded = true;
		// The bonus is put where the first step from (100, 100) takes the head.
		bonus.bonus.x = 105;
		bonus.bonus.y = 105;
		game.update();
		assertEquals(4, body.size());
		// 1 is what 51 minus delay 50 gives in the screen test; 4 is the new length.
		assertEquals(1 + 4, game.score);
		assertTrue(game.hasScoreChanged);
		assertFalse(game.isBonusadded);
		// delay is private, so it is read by reflection; eating lowers it by one, from 50 to 49.
		Field delay = Game.class.getDeclaredField("delay");
		delay.setAccessible(true);
		assertEquals(49, delay.getInt(game));
		game.update();
		// hasScoreChanged lasts one update: the next step without eating clears it.
		assertFalse(game.hasScoreChanged);
	}
}
