/*
 * Builds the game model and its graphics on a 480 by 320 engine. onCreate makes the bonus, snake
 * and game from the current static delay. onLoad packs the textures into one atlas and makes the
 * sprites, and onLoadComplete puts the background, the score label and the bonus sprite on screen.
 * Each loop reads the snake, the bonus and the score from the game and moves one sprite per
 * element, the score digit sprites and the bonus sprite to match. Touches are passed to the game
 * as the point the head turns toward.
 */
package at.zalvirio.snake;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.stickycoding.Rokon.Backgrounds.FixedBackground;
import com.stickycoding.Rokon.RokonActivity;
import com.stickycoding.Rokon.Sprite;
import com.stickycoding.Rokon.Texture;
import com.stickycoding.Rokon.TextureAtlas;
import com.stickycoding.Rokon.TextureManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Game screen: drives Game once per engine loop and mirrors its state onto sprites; when the game
 * is over it shows the score and finishes itself once that dialog is closed.
 */
public class GraphicActivity extends RokonActivity{
	
	public TextureAtlas atlas;
	
	public FixedBackground background;
	public Texture backgroundTexture;
	public Sprite backsprite;
	
	public Texture elementTexture;
	public Sprite elementSprite;
	/**
	 * Half the element sprite's width, used to centre sprites on element centres; set in
	 * onLoadComplete.
	 */
	public int halfElement;
	
	private Snake snake;
	private Bonus bonus;
	public Texture bonusTexture;
	public Sprite bonusSprite;
	
	private Display display;
	private Game game;
	
	/**
	 * Digit sprites currently on screen for the score, one per digit, replaced whenever the score
	 * changes.
	 */
	private LinkedList<Sprite> scorelist = new LinkedList<Sprite>();
	
	/**
	 * One sprite per snake element in the same order, so sprite i follows element i.
	 */
	public ArrayList<Sprite> elementSprites = new ArrayList<Sprite>(); 
	
	public Sprite scoreSpr;
	public Texture scoreTex;
	
	/**
	 * Indexed by digit value, so numbers[7] is the texture for 7; filled in onLoad.
	 */
	public Texture[] numbers = new Texture[10];
	public Texture n0, n1, n2, n3, n4, n5, n6, n7, n8, n9;
	
	//setting the game speed
	public static int delay = 50;
	
	@Override
	public void onCreate() {
		createEngine("graphics/loading.jpg", 480, 320, true);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
		
		display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// Walls and bonus bounds are in the engine's 480x320 coordinates, whatever the display.
		int bH =  320;
		int bW = 480;
		
		// The bonus value is 51 minus delay: 1 at 50, 26 at 25, 46 at 5. Delay is read only here,
		// so a changed setting applies to the next game.
		bonus = new Bonus(51 - delay, 8, bH, bW);
		snake = new Snake(10, bH, bW);
		game = new Game(this, snake, delay, bonus);
		
		game.score = 0;
	}
	
	public void onLoad() {
		atlas = new TextureAtlas(512, 1024);
		
		backgroundTexture = new Texture("graphics/background.png");
		atlas.insert(backgroundTexture);
		
		elementTexture = new Texture("graphics/element.png");
		atlas.insert(elementTexture);
		
		bonusTexture = new Texture("graphics/bonus3.png");
		atlas.insert(bonusTexture);
		
		scoreTex = new Texture("graphics/score/scoreT.png");
		atlas.insert(scoreTex);
		
		n1 = new Texture("graphics/score/1.png");
		atlas.insert(n1);
		
		n2 = new Texture("graphics/score/2.png");
		atlas.insert(n2);
		
		n3 = new Texture("graphics/score/3.png");
		atlas.insert(n3);
		
		n4 = new Texture("graphics/score/4.png");
		atlas.insert(n4);
		
		n5 = new Texture("graphics/score/5.png");
		atlas.insert(n5);
		
		n6 = new Texture("graphics/score/6.png");
		atlas.insert(n6);
		
		n7 = new Texture("graphics/score/7.png");
		atlas.insert(n7);
		
		n8 = new Texture("graphics/score/8.png");
		atlas.insert(n8);
		
		n9 = new Texture("graphics/score/9.png");
		atlas.insert(n9);
		
		n0 = new Texture("graphics/score/0.png");
		atlas.insert(n0);
		
		TextureManager.load(atlas);
		
		background = new FixedBackground(backgroundTexture);
		
		// Only its width is read, in onLoadComplete; the sprites shown for elements are made in
		// newESprite.
		elementSprite = new Sprite(80, 180, elementTexture);
		
		bonusSprite = new Sprite(150,30, bonusTexture);
		
		scoreSpr = new Sprite(10, 7, scoreTex);
		
		numbers[0] = n0;
		numbers[1] = n1;
		numbers[2] = n2;
		numbers[3] = n3;
		numbers[4] = n4;
		numbers[5] = n5;
		numbers[6] = n6;
		numbers[7] = n7;
		numbers[8] = n8;
		numbers[9] = n9;
		
		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(5);
		mPaint.setTextSize(16);
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		mPaint.setFakeBoldText(true);
		
		rokon.initVibrator();
	}
	
	public void onLoadComplete() {
		rokon.setBackground(background);
		rokon.addSprite(scoreSpr);
		rokon.addSprite(bonusSprite);
		halfElement = (int) (elementSprite.getWidth() / 2);
	}
	
	@Override
	public void onTouch(int x, int y, boolean hotspot) {
		game.setDirections(x, y);
	}
	
	public void onPause() {
		super.onPause();
	}
	
	public void onGameLoop() {	
		SnakeElement e;
		
		// Moves the model one step and sleeps for the current delay, which sets the pace of this
		// loop.
		game.update();
		
		// Adds at most one sprite per loop, each with a 100 ms vibration. The starting 3-element
		// snake gets its sprites over the first three loops, and each bonus eaten adds one more.
		if(snake.getSnake().size() > elementSprites.size()){
			newESprite();
			rokon.vibrate(100);
		}
		
		int i = 0;
		// The snake never shrinks, so sprites never outnumber elements and get(i) stays in range;
		// subtracting halfElement centres each sprite on its element.
		for (Sprite sprite : elementSprites) {
			sprite.setXY((float) snake.getSnake().get(i).x - halfElement, (float) snake.getSnake().get(i).y - halfElement);
			i++;
		}
		
		if(game.hasScoreChanged){
			Log.d("snake","score:" + game.score);
			addNewScoreToRokon();			
		}
		
		if(game.isBonusadded){
			e = game.bonus.bonus;
			bonusSprite.setXY((float) e.x - bonusSprite.getWidth()/2, (float) e.y - bonusSprite.getHeight() /2);			
		}else{
			// Parks the bonus sprite at 500,500, outside the 480 by 320 field, while no bonus is
			// placed.
			bonusSprite.setXY(500, 500);
		}
		
		if(game.isOver){
			// Handled once, though the engine goes on calling onGameLoop until the screen is gone.
			game.isOver = false;
			// Posted to the UI thread, where Android dialogs are created and shown.
			runOnUiThread(new Runnable() {
				public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(GraphicActivity.this);
				dialog.setIcon(R.drawable.icon);
				dialog.setTitle("Spacey Snake");
				dialog.setMessage("Your score is " + game.score);
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The screen finishes once its dialog is closed, so the dialog's window goes first.
						finish();
					}
				});
				AlertDialog  alert = dialog.create();	
				
				alert.show();
				}
			});
				
			// Lets the menu show the score once more when it resumes after this screen finishes.
			FingerSnake.Graphicends = true;
			FingerSnake.score = game.score;
		}
		
	}
	
	public void updateScoreList(){
		// For a score of 57, the digits 5 and 7 go at x = label width − 5 and label width + 10,
		// both at y 7.
		String score = game.score + "";
		for (Sprite n : scorelist) {
			// Old digit sprites come off first, so a changed score leaves no stale digits behind.
			rokon.removeSprite(n);
		}
		
		scorelist.clear();
		
		int moveXtoRight = 5;
		int letterdist = 15;
		for(int i = 0; i < score.length(); i++){				
			scorelist.add(new Sprite(scoreTex.getWidth() - moveXtoRight + (i* letterdist), 7, numbers[Integer.parseInt("" + score.charAt(i))]));
		}
	}
	
	public void addNewScoreToRokon(){
		updateScoreList();
		// Must follow updateScoreList, which only builds the sprites; this puts them on screen.
		for (Sprite n : scorelist) {
			rokon.addSprite(n);
		}
		
	}
	
	public void onResume() {
		// Lets the engine run again when the screen comes back.
		rokon.unfreeze();
		rokon.unpause();
		super.onResume();
	}
	
	public void newESprite(){
		SnakeElement e = snake.getSnake().get(snake.getSnake().size() -1);
		// Starts at the new tail's position; the next loop recentres it along with the others.
		elementSprites.add(new Sprite((float) e.x, (float) e.y, elementTexture));
		rokon.addSprite(elementSprites.get(elementSprites.size() - 1));
	}
	
	public double circeDistanze(double x1, double y1, double r1, double x2, double y2,
			double r2) {
		double	x, y;
		x = x2 - x1;
		y = y2 - y1;
		return Math.sqrt(x * x + y * y);
	}
}
