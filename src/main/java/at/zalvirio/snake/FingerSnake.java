/*
 * Runs the main menu: it starts looping background music and wires four image buttons to opening
 * the game screen, showing the settings dialog, showing an info dialog and closing the menu. The
 * player is static so the settings dialog can change its volume. The static flag and score are
 * written by the game screen when a game ends. The next time the menu resumes, it reads them,
 * shows the score once and clears the flag.
 */
package at.zalvirio.snake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class FingerSnake extends Activity{

	private Context context;
	private Activity app;

	private ImageButton start;
	private ImageButton settings;
	private ImageButton info;
	private ImageButton quit;
	private View.OnClickListener playL;
	private View.OnClickListener settingsL;
	private View.OnClickListener infoL;
	private View.OnClickListener quitL;
	
	private boolean isInSettings = false;
	
	public static MediaPlayer aPlayer = new MediaPlayer();
	
	public static boolean Graphicends = false;
	public static int score = 0;
	
	private SettingsDialog sett;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        context = this;
        app = this;
        
        
        // Makes the hardware volume keys adjust the music stream while the menu is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        start = (ImageButton) findViewById(R.id.start);
        info = (ImageButton) findViewById(R.id.info);
        settings = (ImageButton) findViewById(R.id.settings);
        quit = (ImageButton) findViewById(R.id.quit);

        
        // Built once and kept; every press of the settings button shows this same dialog instance.
        sett = new SettingsDialog(this);
        
        // Replaces the player made at class load; looping keeps the music playing until onDestroy
        // stops and releases it.
        aPlayer = MediaPlayer.create(this, R.raw.backgroundmusic);
        aPlayer.setLooping(true);
		aPlayer.start();
		
		
        playL = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The game screen opens on top of the menu, so when it finishes the menu's
				// onResume runs again and can show the score.
				Intent rokongra = new Intent(context, GraphicActivity.class);
				startActivity(rokongra);
				
			}
		};
		
		settingsL = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				sett.show();				
			}
			
		};
		
		infoL = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setIcon(R.drawable.icon);
				dialog.setTitle("Spacey Snake");
				dialog.setMessage("Spacey Snake is my first game I developed.\n I'm sure that I will write furhter games for Android and I hope you download them too.\n You can read the source code at Google Code or read my Blog! \n Thanks to Alex P. for the background stuff");
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				});
				dialog.setNeutralButton("Google Code", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialogInterface, int whichButton) {
						
						// Hands the address to any installed app that can view it; the menu stays
						// underneath.
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
							    Uri.parse("http://code.example/p/spacey-snake/")));
					
					}
				});
				dialog.setNegativeButton("My Blog", new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialogInterface, int whichButton) {						
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
							    Uri.parse("http://blog.example/")));
					}
				});
				dialog.show();
			}
		};
        
		quitL = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					app.finish();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		};
		
		
		setButtonMenuListener();
    }
    
    /**
     * Must run after the buttons are looked up. It is also rerun whenever the main layout is set
     * again, because that creates new button views with no listeners.
     */
    private void setButtonMenuListener(){
    	start.setOnClickListener(playL);
    	settings.setOnClickListener(settingsL);
    	info.setOnClickListener(infoL);
    	quit.setOnClickListener(quitL);
    }
    
    @Override
	protected void onResume() {
		// Set true by the game screen at game over, so it is still true when the menu resumes
		// after that screen finishes.
		if(Graphicends){
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.icon);
			dialog.setTitle("Spacey Snake");
			dialog.setMessage("Your score is " + score);
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				
				}
			});
			AlertDialog alert = dialog.create();	
			
			alert.show();			
			// Shown once per game: later returns to the menu show no score.
			Graphicends = false;
		}
		super.onResume();
	}
   
    @Override
	protected void onDestroy() {
		// Stops and frees the shared player; a released player can't be restarted, so a new menu
		// instance builds its own in onCreate.
		aPlayer.stop();
		aPlayer.release();
		super.onDestroy();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Back only swaps the layout while isInSettings is set; in every other case the default
		// key handling applies.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isInSettings){
				isInSettings = false;										
				// Setting the main layout again creates fresh buttons, so their listeners have to
				// be attached again.
				setContentView(R.layout.main);
				setButtonMenuListener();
				handled = false;
			}else{
				handled = super.onKeyDown(keyCode, event);
			}		
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
}
