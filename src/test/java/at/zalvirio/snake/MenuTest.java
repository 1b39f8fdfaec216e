/*
 * Tests the menu activity FingerSnake under Robolectric: each test builds and resumes it fresh,
 * clicks its image buttons, idles the main looper so posted work runs, then checks the started
 * intents, dialogs, toasts and the static MediaPlayer. Settings write the static
 * GraphicActivity.delay and the player's volume. The game-over flag and the score are static
 * fields that the menu reads on resume, so a test sets them between pause and resume.
 */
package at.zalvirio.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ActivityController<FingerSnake> controller;
	private FingerSnake menu;

	@Before
	public void openMenu() {
		// Registers the background music resource with a 60000 ms length and a 0 ms preparation
		// delay, so the shadow player the menu builds from it has a known source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://at.zalvirio.snake/" + R.raw.backgroundmusic),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		Context context = RuntimeEnvironment.getApplication();
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// A previous game-over may have left this static flag true; it is reset so that resuming
		// the menu shows no score dialog.
		FingerSnake.Graphicends = false;
		controller = Robolectric.buildActivity(FingerSnake.class).setup();
		menu = controller.get();
	}

	private void click(int id) {
		((ImageButton) menu.findViewById(id)).performClick();
		// Runs what the click posted, such as a shown dialog or a started activity, before the
		// test looks at it.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startOpensTheMenuAndLoopsTheMusic() {
		for (int id : new int[] {R.id.start, R.id.settings, R.id.info, R.id.quit}) {
			assertTrue(menu.findViewById(id) instanceof ImageButton);
		}
		assertTrue(FingerSnake.aPlayer.isPlaying());
		assertTrue(FingerSnake.aPlayer.isLooping());
		// The volume keys on the menu change the music stream.
		assertEquals(AudioManager.STREAM_MUSIC, menu.getVolumeControlStream());
	}

	@Test
	public void playOpensTheGameScreen() {
		click(R.id.start);
		// Robolectric records the intent instead of starting GraphicActivity.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(GraphicActivity.class.getName(), started.getComponent().getClassName());
	}

	/**
	 * Each call opens a new settings dialog, clicks one difficulty button by id, sets the sound
	 * box and applies, so each call tests its choices alone; the dialog is returned so a caller
	 * can check that it closed.
	 */
	private SettingsDialog apply(int difficulty, boolean sound) {
		click(R.id.settings);
		SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(difficulty).performClick();
		((CheckBox) dialog.findViewById(R.id.enableSound)).setChecked(sound);
		dialog.findViewById(R.id.apply).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void settingsSetTheDelayAndTheVolume() {
		// Set to hard's value first, so the easy choice visibly changes it.
		GraphicActivity.delay = 5;
		SettingsDialog dialog = apply(R.id.reasy, true);
		// Easy, normal and hard give delays 50, 25 and 5; RulesTest shows that a smaller delay is
		// a faster game.
		assertEquals(50, GraphicActivity.delay);
		// With sound on, both channels get 2/3, taken against the stream volume set in openMenu;
		// with sound off, both get 0.
		assertEquals(2f / 3, shadowOf(FingerSnake.aPlayer).getLeftVolume(), 0.001);
		assertEquals(2f / 3, shadowOf(FingerSnake.aPlayer).getRightVolume(), 0.001);
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		apply(R.id.rnormal, true);
		assertEquals(25, GraphicActivity.delay);

		apply(R.id.rhard, false);
		assertEquals(5, GraphicActivity.delay);
		assertEquals(0f, shadowOf(FingerSnake.aPlayer).getLeftVolume(), 0);
		assertEquals(0f, shadowOf(FingerSnake.aPlayer).getRightVolume(), 0);
	}

	/**
	 * Opens the about dialog on every call, clicks one of its buttons and expects a view intent
	 * for the given address.
	 */
	private void infoButton(int which, String address) {
		click(R.id.info);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		about.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(address, started.getDataString());
	}

	@Test
	public void infoOpensTheAboutDialogAndItsAddresses() {
		infoButton(DialogInterface.BUTTON_NEUTRAL, "http://code.example/p/spacey-snake/");
		infoButton(DialogInterface.BUTTON_NEGATIVE, "http://blog.example/");
	}

	@Test
	public void quitFinishesTheMenuAndStopsTheMusic() {
		click(R.id.quit);
		assertTrue(menu.isFinishing());
		// The player is checked only after the whole pause, stop and destroy sequence has run.
		controller.pause().stop().destroy();
		assertFalse(FingerSnake.aPlayer.isPlaying());
	}

	@Test
	public void backKeyLeavesTheMenu() {
		// Both down and up are sent, because the back action completes on the key up.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void menuShowsTheLastScoreWhenAGameEnded() {
		// Pausing first means the flag and the score are in place when the resume runs, which is
		// when the dialog appears.
		controller.pause();
		FingerSnake.Graphicends = true;
		FingerSnake.score = 42;
		controller.resume();
		assertEquals("Your score is 42", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Shown once: a later return to the menu shows no score.
		controller.pause().resume();
		// getShownDialogs counts every dialog shown in this test, so 1 means the second resume
		// added none and the flag was used up.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
