/*
 * Main menu screen with six buttons that open the high score, tips, options, more-games and share
 * screens or exit through AdSplash; it also shows a banner ad and plays menu music. onCreate reads
 * the sound preference into a MenuMusicPlayer, starts it, and initialises SoundManager. onResume
 * re-reads the sound and vibrate preferences, so changes made in Prefs take effect when the menu
 * returns. onPause only pauses the music, while finish releases the player and SoundManager and
 * saves the publisher id. Back is swallowed, so leaving goes through the exit button.
 */
package com.ixtalin.game.dinokiller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ads.helper.AdHelper;
import com.ixtalin.game.dinokiller.core.AdBanner;
import com.ixtalin.game.dinokiller.core.SoundManager;

public class MenuActivity extends Activity implements OnClickListener {
	private SharedPreferences preferences;
	private MenuMusicPlayer musicPlayer;
	private ImageView logo = null;

	/**
	 * Defaults to true when the preference has never been saved.
	 */
	private boolean isSoundOn() {
		return preferences.getBoolean("isSound", true);
	}
	
	/**
	 * musicPlayer is created in onCreate, so this release needs onCreate to have run.
	 */
	public void finish(){
		super.finish();
		musicPlayer.releasePlayer();
		SoundManager.release();
		App.savePublisherId();
	}
	
	@Override
	public void onClick(View v) {
		// The click sound plays for every button, before the switch picks an action.
		SoundManager.playSound(SoundManager.SND_CLICK);
		boolean finish = false;
		Intent it = null;
		switch (v.getId()) {
		case R.id.btn_highsocre:
			it = new Intent(this,HighScoreActivity.class);
			break;
		case R.id.btn_play:
			it = new Intent(this,TipsActivity.class);
			break;
		// When the helper's web URL is valid, this opens the in-app web view with "?p=" and the
		// package name appended. Otherwise it opens the helper's plain more-games URL with
		// ACTION_VIEW.
		case R.id.btn_more:
			it = new Intent();
			String ms_url = AdHelper.getMoreGamesWebUrl();
			if(AdHelper.isValidUrl(ms_url)!=false){
				String ms_app = ms_url + "?p=" + this.getPackageName();
				it.setClass(this,AdWebMoreGame.class);
				Log.v(MenuActivity.class.getSimpleName(), "url="+ms_app);
				it.putExtra("gamead.webview.url", ms_app);
			}
			else
			{
				Uri more = Uri.parse(AdHelper.getMoreGamesUrl());
				it = new Intent(Intent.ACTION_VIEW,more);
			}
			
			break;
		case R.id.btn_options:
			it = new Intent(this,Prefs.class);

			break;
		// Exit opens AdSplash and then finishes this activity, which also releases the music and
		// sounds.
		case R.id.btn_exit:
			it = new Intent(this,AdSplash.class);
			finish=true;
			break;
		case R.id.btn_share:
			String packageName= this.getPackageName();
			it = new Intent(Intent.ACTION_SEND); 
			it.setType("text/plain"); 
			it.putExtra(Intent.EXTRA_SUBJECT, "Share Game"); 
			it.putExtra(Intent.EXTRA_TEXT, "I enjoy playing this game 'Canveman2' , https://market.android.com/details?id=" + packageName); 
			startActivity(Intent.createChooser(it, "Complete action using")); 
			// The chooser was already started above; clearing the intent stops the shared
			// startActivity below from launching the send intent a second time.
			it = null;
			break;
			
		}
	
		if(it!=null){
			startActivity(it);
		}
		if(finish)
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		int height = display.getHeight();

		setContentView(R.layout.menu_activity);
		
		
		final Button btnPlay = (Button) findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(this);

		final Button btnHighscore = (Button) findViewById(R.id.btn_highsocre);	
		btnHighscore.setOnClickListener(this);
		
		final Button btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		
		final Button btnSetting = (Button) findViewById(R.id.btn_options);
		btnSetting.setOnClickListener(this);
		
		final Button btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(this);

		final Button btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		
		final LinearLayout adLayout = (LinearLayout)findViewById( R.id.ad_layout );
		new AdBanner(this,adLayout,1,App.getAdUnitId());
		
		// Preferences must be loaded before isSoundOn below, which reads them.
		preferences = getBaseContext()
		.getSharedPreferences("caveman", Context.MODE_PRIVATE);
		boolean isSoundOn = isSoundOn();
		musicPlayer = new MenuMusicPlayer(this);
		// The enabled flag must be set before startPlayback, which does nothing while disabled.
		musicPlayer.setEnabled(isSoundOn);
		musicPlayer.startPlayback();

		
		// SoundManager is initialised here and released in finish.
		SoundManager.init(getBaseContext());
		
		// Play slides in from the left on its own timing. The next four buttons share one
		// right-slide Animation instance, so they move in step; share is not animated.
		Animation slideInLeftAnim1 = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slideInLeftAnim1.setStartTime(1500);
		slideInLeftAnim1.setDuration(800);
		btnPlay.startAnimation(slideInLeftAnim1);
	
		Animation slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);	
		slideInRightAnim.setStartTime(500);
		slideInRightAnim.setDuration(500);
		btnHighscore.startAnimation(slideInRightAnim);
		btnMore.startAnimation(slideInRightAnim);
		btnSetting.startAnimation(slideInRightAnim);
		btnExit.startAnimation(slideInRightAnim);
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is consumed and ignored on the menu.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}



	@Override
	protected void onPause() {
		super.onPause();
		MenuMusicPlayer.pausePlayback(musicPlayer);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pushes the current sound and vibrate preferences into SoundManager each time the menu
		// returns, for example after the options screen.
		boolean isSoundOn = isSoundOn();
		SoundManager.setSoundEnabled(isSoundOn);
		boolean isVibrate = preferences.getBoolean("isVibrate", true);
		SoundManager.setVibrateEnabled(isVibrate);
		if(isVibrate){
			Log.v(MenuActivity.class.getSimpleName(),"SoundManager.vibrate=true");
		}else{
			Log.v(MenuActivity.class.getSimpleName(),"SoundManager.vibrate=flase");
		}
		// With sound on, a paused player resumes or a new one starts. With sound off the player is
		// released, so turning sound back on later restarts the track from the beginning.
		if(musicPlayer!=null){
			musicPlayer.setEnabled(isSoundOn);
			if(isSoundOn){
				MenuMusicPlayer.resumePlayback(musicPlayer);
			}else{
				musicPlayer.releasePlayer();
			}
		}
		
	}

	
}
