/*
 * Holds the rules of one round. Each update moves the snake one step along the heading, wraps it
 * at the walls and checks for self-collision. After a countdown it places a bonus, and eating that
 * bonus grows the snake and the score. Touches turn the heading toward the touch point, but only
 * by less than 140 degrees. Update then sleeps for the current delay, which paces the caller's
 * loop and drops by one per bonus eaten.
 */
package at.zalvirio.snake;

import android.content.Context;

public class Game {
	/**
	 * Converts the radians from acos to degrees.
	 */
	public double	RADTODEG	= 180 / Math.PI;
	
	/**
	 * Not unit length at the start; getAlpha normalises both vectors, and the first accepted turn
	 * stores a unit vector.
	 */
	public double dirX = 0.5, dirY = 0.5;
	
	public Snake snake;
	public Bonus bonus;
	
	private int bonusTime;
	
	private boolean stop = false;
	
	private int delay;
	public boolean isBonusadded = false; 
	public boolean isBonusselected = false;
	public boolean hasScoreChanged = false;
	public boolean isOver = false;
	
	public int score = 0;
	private int countToBonus;

	
	public Game(Context context, Snake snake, int gameSpeed, Bonus bonus){
		this.snake = snake;

		this.bonus = bonus;
		
		this.delay = gameSpeed;
		
		// The wait is about 1500 ms of sleep at any speed: delay 50 gives 30 updates, delay 5
		// gives 300.
		this.bonusTime = 1500 / gameSpeed;
	}
	
	public void update(){
		hasScoreChanged = false;
		if((dirX != 0 || dirY != 0) && !stop){
			snake.move(dirX,dirY);
			snake.wallHit();
			if(snake.selfHit()) GameOver();
			if(bonusTime == countToBonus){
				isBonusadded = true;
				bonus.addBonusElement();
				countToBonus = 0;
			}
			if(isBonusadded){				
				if(snake.headhitBonus(bonus.bonus)){
					hasScoreChanged = true;
					isBonusadded = false;
					snake.addNewElement();
					// Size is read after growth: on easy, value 1 with a 3-element snake adds 1 +
					// 4 = 5.
					score += bonus.value + snake.getSnake().size();
					if(delay != 0)
						delay--;
				}
			}else{
				countToBonus++;
			}
		}
		
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void setDirections(float x, float y) {
		double	difX;
		double	difY;
		double	dirnewX;
		double	dirnewY;
		double	difLength;

		difX = x - snake.getSnake().get(0).x;
		difY = y - snake.getSnake().get(0).y;

		difLength = Math.sqrt(difX * difX + difY * difY);
		dirnewX = difX / difLength;
		dirnewY = difY / difLength;
		// A touch exactly on the head gives length 0, so the angle is NaN, the test fails and the
		// heading is kept.
		if(getAlpha(dirnewX, dirnewY, dirX, dirY) < 140){
			dirX = dirnewX;
			dirY = dirnewY;
		}
	}

	public double getAlpha(double x1, double y1, double x2, double y2){
		double result;
		result = (x1*x2 + y1*y2)/(Math.sqrt(x1*x1 + y1*y1)*Math.sqrt(x2*x2 + y2*y2));
		
		result = RADTODEG * Math.acos(result);
		
		return result;
	}
	
	private void GameOver() {
		stop  = true;
		isOver = true;
		FingerSnake.score = score;
	}
}
