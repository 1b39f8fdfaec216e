/*
 * Drives the game screen under Robolectric: each test sets the static delay, builds
 * GraphicActivity, then idles the main looper 16 ms at a time so Rokon's handler runs exactly one
 * game loop per frame. Touches go in as raw down events, which RokonActivity scales into game
 * coordinates, and the checks read the sprites the screen keeps. FingerSnake.Graphicends is
 * static, so it has to be reset before every screen is built, because the game-over test leaves it
 * true.
 */
package at.zalvirio.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.stickycoding.Rokon.Sprite;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The default display of 480x320 dp is the size of the background texture, so touch and game
 * coordinates match; one test overrides it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp")
public class GameScreenTest {

	private ActivityController<GraphicActivity> controller;
	private GraphicActivity screen;
	/** Loops run by the host while it set the screen up: one sprite each for the first three. */
	private int loops;

	/**
	 * The static delay and the flag have to be set before setup, because setup runs onCreate,
	 * onLoad and onLoadComplete and schedules the first loop.
	 */
	private void start(int delay) {
		GraphicActivity.delay = delay;
		FingerSnake.Graphicends = false;
		controller = Robolectric.buildActivity(GraphicActivity.class).setup();
		screen = controller.get();
		loops = screen.elementSprites.size();
	}

	/**
	 * Each 16 ms idle matches Rokon's FRAME_MS, so one pass runs one onGameLoop, which posts the
	 * next; while the screen is paused, frozen or finishing, nothing is posted and idling runs no
	 * loop.
	 */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/**
	 * Only a down event is sent; RokonActivity multiplies its position by the game size over the
	 * decor view size before calling onTouch.
	 */
	private void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private Sprite element(int i) {
		return screen.elementSprites.get(i);
	}

	/** Steers the head onto each bonus until the snake has grown to the given length. */
	private void eatBonusUntil(int length) {
		// Gives up after 400 frames. x 500 is where the hidden bonus sprite sits, so the head is
		// steered only while a bonus shows, at the sprite corner plus 8, half the 16-wide bonus
		// texture.
		for (int i = 0; i < 400 && screen.elementSprites.size() < length; i++) {
			if (screen.bonusSprite.x != 500) {
				touch(screen.bonusSprite.x + 8, screen.bonusSprite.y + 8);
			}
			frames(1);
		}
		assertEquals(length, screen.elementSprites.size());
	}

	@Test
	public void startLoadsTexturesAndSetsTheScene() {
		// Setup has run fewer than three loops here, so one more frame adds one element sprite.
		start(50);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		assertEquals(480, screen.backgroundTexture.getWidth());
		assertEquals(320, screen.backgroundTexture.getHeight());
		assertEquals(16, screen.bonusTexture.getWidth());
		assertTrue(screen.numbers[9].getWidth() > 0);
		assertSame(screen.background, screen.rokon.background);
		assertTrue(screen.rokon.sprites.contains(screen.scoreSpr));
		assertTrue(screen.rokon.sprites.contains(screen.bonusSprite));
		frames(1);
		assertEquals(loops + 1, screen.elementSprites.size());
	}

	@Test
	@Config(qualifiers = "w640dp-h400dp")
	public void snakeMovesWrapsAndGetsSprites() {
		start(5);
		// Element sprites sit at the element's center minus halfElement, so each expected sprite
		// position subtracts it.
		int half = screen.halfElement;
		// Three loops in all give the three elements their sprites; this tops up what setup
		// already ran.
		frames(3 - loops);
		assertEquals(3, screen.elementSprites.size());
		assertTrue(screen.rokon.sprites.containsAll(screen.elementSprites));
		assertEquals(100, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Three steps of (5, 5) from (100, 100): the head at 115, the tail at 105.
		assertEquals(115 - half, element(0).x, 0.01);
		assertEquals(115 - half, element(0).y, 0.01);
		assertEquals(105 - half, element(2).y, 0.01);
		// At step 45 the head passes y = 320, the game's height on any display, and wraps to the top.
		frames(42);
		// x is also 100 + 45 × 5 = 325, still inside the width of 480, so only y wraps; the new y
		// is 0, which puts the sprite at -half.
		assertEquals(325 - half, element(0).x, 0.01);
		assertEquals(-half, element(0).y, 0.01);
	}

	@Test
	public void touchTurnsTheHeadUnlessItDoublesBack() {
		start(50);
		frames(1);
		// x + half is the head's center, and the touches below rely on touch and game coordinates
		// being equal on this display.
		float x = element(0).x, y = element(0).y, half = screen.halfElement;
		// Heading down-right: up-right is a 90 degree turn.
		touch(x + half + 100, y + half - 100);
		frames(1);
		// The turn is taken and normalised: speed 10 along (1, -1)/√2 moves 7.071 on each axis.
		assertEquals(x + 7.071, element(0).x, 0.01);
		assertEquals(y - 7.071, element(0).y, 0.01);
		// Straight back is 180 degrees: ignored.
		touch(x + half - 100, y + half + 100);
		frames(1);
		// The ignored touch keeps the heading, so a second step of 7.071 follows.
		assertEquals(x + 14.142, element(0).x, 0.01);
		assertEquals(y - 14.142, element(0).y, 0.01);
	}

	@Test
	public void bonusShowsAfterItsTimeAndIsEaten() {
		start(25);
		// 60 loops at delay 25 leave the bonus hidden and the 61st shows it, just as 30 and 31
		// updates do at delay 50 in RulesTest: both add up to 1500 in delay before it shows.
		frames(60 - loops);
		assertEquals(500, screen.bonusSprite.x, 0);
		frames(1);
		assertTrue(screen.bonusSprite.x != 500);
		eatBonusUntil(4);
		// Eating moves the bonus sprite back to its hidden x of 500.
		assertEquals(500, screen.bonusSprite.x, 0);
		// Value 51 - 25 plus the new length 4: digit sprites 3 and 0, drawn last.
		Sprite three = screen.rokon.sprites.get(screen.rokon.sprites.size() - 2);
		Sprite zero = screen.rokon.sprites.get(screen.rokon.sprites.size() - 1);
		assertSame(screen.numbers[3], three.texture);
		assertSame(screen.numbers[0], zero.texture);
		assertEquals(zero.x - 15, three.x, 0);
		assertEquals(screen.scoreTex.getWidth() - 5, three.x, 0);
	}

	@Test
	public void hittingTheBodyEndsTheGame() {
		start(50);
		eatBonusUntil(4);
		// A turn is sent only while the head is within 15 of the second element, and the loop
		// stops once the game sets the static end flag.
		for (int i = 0; i < 100 && !FingerSnake.Graphicends; i++) {
			double dx = element(0).x - element(1).x, dy = element(0).y - element(1).y;
			if (Math.hypot(dx, dy) < 15) {
				// 130 degrees to the left, so three steps close a loop.
				double a = Math.atan2(dy, dx) - Math.toRadians(130);
				touch((float) (element(0).x + 4 + 30 * Math.cos(a)), (float) (element(0).y + 4 + 30 * Math.sin(a)));
			}
			frames(1);
		}
		// 5 is 51 - 50 plus the length 4, the same rule the bonus test shows at delay 25.
		assertEquals(5, FingerSnake.score);
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your score is 5", shadowOf(over).getMessage());
		float x = element(0).x;
		// Once the game is over, further frames neither move the head nor show a second dialog.
		frames(5);
		assertEquals(x, element(0).x, 0);
		// One dialog, and the screen stays until it is closed.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(screen.isFinishing());
		// Only the dialog's positive button finishes the screen.
		over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pauseFreezesTheLoopAndResumeGoesOn() {
		start(50);
		// RokonActivity.onPause sets both paused and frozen, so the pending post runs without
		// calling onGameLoop and posts nothing more.
		controller.pause();
		frames(5);
		assertEquals(loops, screen.elementSprites.size());
		controller.resume();
		frames(1);
		// The resumed screen runs loops again, and the first one adds a sprite.
		assertEquals(loops + 1, screen.elementSprites.size());
	}
}
