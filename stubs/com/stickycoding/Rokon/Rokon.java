/* Stand-in for the Rokon engine, not the engine: it keeps the sprites and background it is given,
 * vibrates through the system service and runs the game loop once a frame while not paused or
 * frozen; nothing is rendered. */
package com.stickycoding.Rokon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.stickycoding.Rokon.Backgrounds.FixedBackground;

import java.util.ArrayList;

public class Rokon implements Runnable {

	static final long FRAME_MS = 16;

	public final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	public FixedBackground background;

	boolean paused, frozen;
	private boolean scheduled;
	private final RokonActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Vibrator vibrator;

	Rokon(RokonActivity activity) {
		this.activity = activity;
	}

	public void addSprite(Sprite sprite) {
		sprites.add(sprite);
	}

	public void removeSprite(Sprite sprite) {
		sprites.remove(sprite);
	}

	public void setBackground(FixedBackground background) {
		this.background = background;
	}

	public void initVibrator() {
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate(long milliseconds) {
		vibrator.vibrate(milliseconds);
	}

	public void unfreeze() {
		frozen = false;
		schedule();
	}

	public void unpause() {
		paused = false;
		schedule();
	}

	private boolean running() {
		return !paused && !frozen && !activity.isFinishing();
	}

	void schedule() {
		if (!scheduled && running()) {
			scheduled = true;
			handler.postDelayed(this, FRAME_MS);
		}
	}

	@Override
	public void run() {
		scheduled = false;
		if (running()) {
			activity.onGameLoop();
			schedule();
		}
	}
}
