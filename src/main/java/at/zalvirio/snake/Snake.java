/*
 * Keeps the snake as a list of small circles, head first. Each move puts a new head one step ahead
 * of the old one and drops the tail, so the length changes only through addNewElement. Growth
 * appends a copy of the tail at the same spot, which falls behind once the snake moves. Collisions
 * with itself or a bonus are circle overlap tests, and wallHit wraps the head to the opposite edge
 * of a bW by bH field.
 */
package at.zalvirio.snake;

import java.util.LinkedList;

public class Snake{
	private LinkedList<SnakeElement> snake;
	private int speed;
	private final int SNK_E_RADIUS = 3;
	
	private int bH, bW;
	
	public Snake(int speed, int bH, int bW){
		this.bH = bH;
		this.bW = bW;
		snake = new LinkedList<SnakeElement>();		
		this.speed = speed;
		// Three elements stacked at 100,100. After the first move the new head is about 7.07 away
		// (10 × 0.5 × √2), more than the 6 that counts as overlap, so there is no self-hit.
		addNewElementAt(100,100);		
		for(int i = 0; i < 2; i++){
			addNewElement();
		}
	}
	
	public void addNewElementAt(float x, float y){
		snake.add(new SnakeElement(x,y,SNK_E_RADIUS));
	}
	
	public void addNewElement(){
		snake.add(new SnakeElement(snake.get(snake.size() - 1).x,snake.get(snake.size() - 1).y,SNK_E_RADIUS));
	}
	
	public LinkedList<SnakeElement> getSnake() {
		return snake;
	}

	public void move(double vx, double vy){
		double	rx, ry;
		// With a unit heading the step is speed units long, e.g. 10 per update.
		rx = speed * vx;
		ry = speed * vy;
		snake.addFirst(new SnakeElement(snake.get(0).x + rx ,snake.get(0).y + ry, SNK_E_RADIUS));
		snake.removeLast();
	}

	public boolean selfHit(){
		if(snake.size() > 1){
			for (SnakeElement e : snake) {
				// Skips elements equal to the head; every other element is tested, including ones
				// stacked on the same spot.
				if(!snake.get(0).equals(e)){
					if(testCircleCollision(snake.get(0).x, snake.get(0).y, snake.get(0).radius, e.x, e.y, e.radius)){
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}
	public static boolean testCircleCollision(double c1x, double c1y, double  c1r, double c2x, double c2y, double c2r) {
		double	difx, dify;
		double	distance;
		difx = (c2x - c1x);
		dify = (c2y - c1y);
		difx = difx * difx;
		dify = dify * dify;
		distance = Math.sqrt(difx + dify);
		// Overlap means the centres are closer than the sum of the radii: 3 + 3 = 6 for two
		// elements, and 3 + 8 = 11 for the head and the bonus.
		return distance < c1r + c2r;
	}
	
	public boolean headhitBonus(SnakeElement bonus){
		SnakeElement	head;
		head = snake.get(0);
		return testCircleCollision(head.x, head.y, head.radius, bonus.x, bonus.y, bonus.radius);
	}
	
	public void wallHit(){
		// Only the first edge matched is wrapped per call, with y checked before x.
		if(snake.get(0).y < 0){
			snake.get(0).y = bH;
		}else{
			if(snake.get(0).y > bH){
				snake.get(0).y = 0;
			}else{
				if(snake.get(0).x < 0){
					snake.get(0).x = bW;
				}else{
					if(snake.get(0).x > bW){
						snake.get(0).x = 0;
					}
				}
			}
		}
	}
}
