/*
 * Holds one bonus pickup; addBonusElement puts it at a random point at least 6 units inside a
 * screenW by screenH field, as a new circle of the given radius.
 */
package at.zalvirio.snake;

public class Bonus {
	public SnakeElement bonus;
	public double x, y;
	public boolean selected = false;
	public int radius;

	
	private int screenH, screenW;
	
	public int value;
	
	public Bonus(int value, int radius, int screenH, int screenW){
		this.radius = radius;
		this.screenH = screenH;
		this.screenW = screenW;
		this.value = value;
	}
	
	public void addBonusElement(){
		x = Math.random() * (screenW - 12) + 6;
		y = Math.random() * (screenH - 12) + 6;
		bonus = new SnakeElement(x, y, radius);
	}
}
