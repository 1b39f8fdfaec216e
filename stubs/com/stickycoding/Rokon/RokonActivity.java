/* Stand-in for the Rokon engine's activity, not the engine: it starts the game's callbacks, hands
 * touches on in the game's coordinates and calls onGameLoop once a frame on the main thread;
 * nothing is rendered. */
package com.stickycoding.Rokon;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Calls the game's onCreate, onLoad and onLoadComplete in that order, then schedules the first
 * frame, so createEngine must run before that; onPause stops frames until both unpause and
 * unfreeze are called.
 */
public abstract class RokonActivity extends Activity {

	public Rokon rokon;
	private int width, height;

	public void onCreate() {
	}

	public abstract void onLoad();

	public abstract void onLoadComplete();

	public abstract void onGameLoop();

	public void onTouch(int x, int y, boolean hotspot) {
	}

	public void createEngine(String loadingScreen, int width, int height, boolean landscape) {
		rokon = new Rokon(this);
		this.width = width;
		this.height = height;
		TextureManager.assets = getAssets();
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		ImageView loading = new ImageView(this);
		try {
			loading.setImageDrawable(Drawable.createFromStream(getAssets().open(loadingScreen), loadingScreen));
		} catch (IOException e) {
			throw new RuntimeException("missing asset " + loadingScreen, e);
		}
		setContentView(loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreate();
		onLoad();
		onLoadComplete();
		rokon.schedule();
	}

	@Override
	protected void onPause() {
		rokon.paused = true;
		rokon.frozen = true;
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			View screen = getWindow().getDecorView();
			onTouch((int) (event.getX() * width / screen.getWidth()), (int) (event.getY() * height / screen.getHeight()), false);
		}
		return true;
	}
}
