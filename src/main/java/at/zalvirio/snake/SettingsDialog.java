/*
 * Shows the settings layout. When its apply button is pressed, it writes the chosen speed into the
 * game screen's static delay and sets the volume of the menu's shared player, then closes. The
 * speed takes effect when the next game screen is created, since that screen reads delay only in
 * its onCreate.
 */
package at.zalvirio.snake;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

public class SettingsDialog extends Dialog {

	private Context context;
	private RadioButton easy;
	private RadioButton normal;
	
	private int	def_vol;
	
	public SettingsDialog(Context context) {
		super(context);
		
		this.context = context;
		
		def_vol = 1;
               
        AudioManager audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        def_vol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("snake", "" + ((float)2 / 3) * def_vol);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Views exist only after this, so the button and radio buttons are looked up here rather
		// than in the constructor.
		setContentView(R.layout.settings);
		setTitle("Settings");
		
		Button buttonOK = (Button) findViewById(R.id.apply);
		buttonOK.setOnClickListener(new OKListener());
		
		easy = (RadioButton) findViewById(R.id.reasy);
		normal = (RadioButton) findViewById(R.id.rnormal);
	}
	 private class OKListener implements android.view.View.OnClickListener {
		 
         public void onClick(View v) {
        	 
        	 // Easy gives 50 ms and normal 25 ms; anything else, including neither button checked,
        	 // gives 5 ms per update.
        	 if(easy.isChecked()){
        		 GraphicActivity.delay = 50;
        	 }else{
        		 if(normal.isChecked()){
        			 GraphicActivity.delay = 25;
        		 }else{
        			 GraphicActivity.delay = 5;
        		 }
        	 }
        	
        	 
        	 CheckBox es = (CheckBox) findViewById(R.id.enableSound);
        	 // Volume 2/3 on both channels scales the stream volume; unchecking mutes the player
        	 // but leaves it playing.
        	 if(es.isChecked()){
        		 Log.d("snake", "in it");
        	
             FingerSnake.aPlayer.setVolume((float) 2/3, (float) 2/3);
        	 }else{
            	 FingerSnake.aPlayer.setVolume(0, 0);
             }
        	 Toast.makeText(context, "Settings saved", Toast.LENGTH_SHORT).show();        	 
             // Returns to the menu; the same dialog instance is shown again next time.
             dismiss();
             }
      }

}
