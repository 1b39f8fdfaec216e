/*
 * Keeps a circle's center and radius in public fields that the game and the tests change in place.
 */
package at.zalvirio.snake;

/**
 * One circle of the game: a body element of the snake, or the bonus.
 */
public class SnakeElement {
	public double x, y;
	public double radius;
	
	public SnakeElement(double x, double y, double radius){
		this.x = x;
		this.y = y;
		this.radius = radius;
	}
}
