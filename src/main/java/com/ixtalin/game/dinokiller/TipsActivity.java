/*
 * Tips screen shown before a game: its play button starts MainActivity and finishes, and its more
 * button opens the more-games page. onCreate shows a banner, requests an interstitial ad with
 * TipsAdListener attached, and schedules TipsTimerTask to run once after 5000 ms. finish drops the
 * interstitial and cancels the timer, which discards the task if it has not run yet.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ads.helper.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.ixtalin.game.dinokiller.core.AdBanner;
import com.ixtalin.game.dinokiller.core.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

public class TipsActivity extends Activity implements OnClickListener{
	private SharedPreferences preferences;
	com.google.android.gms.ads.InterstitialAd interstitialAd;
	/**
	 * Each instance owns one Timer and one task. A TimerTask can be scheduled only once, so
	 * onCreate must schedule it a single time.
	 */
	Timer timer = new Timer();
	TimerTask timerTask = new TipsTimerTask(this);
	
	
	
	// Opens the splash screen without the exit dialog.
	static void openSplash(TipsActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AdSplash.class);
		intent.putExtra("Dialog_is_exit", false);
		activity.startActivity(intent);
	}
	
	public void finish(){
		super.finish();
		// Drops the interstitial reference and cancels the timer on finish.
		interstitialAd = null;
		timer.cancel();
	}
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if(id==R.id.btn_play){
			// Only the play button plays the click sound; the more button does not.
			SoundManager.playSound(SoundManager.SND_CLICK);
			
			Intent it= new Intent(this,MainActivity.class);
			startActivity(it);
			// Finishing here also cancels the timer, so TipsTimerTask does not fire after play is
			// chosen.
			finish();
		}else if(id==R.id.btn_more){
			Intent it = new Intent();
			// Uses the same choice as the menu: the in-app web view with "?p=" and the package
			// name when the web URL is valid, otherwise ACTION_VIEW on the plain URL.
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
			startActivity(it);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tips);
		preferences = getBaseContext()
				.getSharedPreferences("caveman", Context.MODE_PRIVATE);
		final WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int y = display.getHeight();

		// Screens taller than 480 pixels get the bg_tips background; smaller ones keep the
		// layout's own.
		if(y>480){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.bg_tips);
			layout.setBackgroundResource(R.drawable.bg_tips);
		}
		
		final View btnPlay = findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		
		final LinearLayout adlayout = (LinearLayout)findViewById( R.id.ad_layout );
		new AdBanner(this,adlayout,1,App.getAdUnitId());
		
		// The field is null on a new instance, so one interstitial is created and loaded per
		// activity.
		if(interstitialAd==null){
			interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest adRequest = builder.build();

			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new TipsAdListener(this));
		}
		// This is a one-shot schedule: the task runs once, 5000 ms after creation, on the timer's
		// background thread.
		timer.schedule(timerTask, 5000);
		
	
	}
	

}
