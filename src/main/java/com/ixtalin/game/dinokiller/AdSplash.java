/*
 * Full-screen ad splash activity that shows a downloaded ad image as its background when the image
 * decodes, sizes its frame to the screen, and sends clicks to the ad, more-games or market URL. A
 * timer task starts after a delay and then repeats every 100 ms. Each exit goes through finish,
 * which cancels the timer and then either ends the process in exit mode or hands control back to
 * the game through AdHelper.
 */
package com.ixtalin.game.dinokiller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ads.helper.AdHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AdSplash extends Activity implements View.OnClickListener {
	boolean resumed = false;
	/**
	 * True when the splash was opened as an exit dialog; finish uses it to decide whether to kill
	 * the process.
	 */
	private boolean exitDialog;
	/**
	 * Set only when the ad image decodes; onClick uses it to choose between the ad URL and the
	 * market URL.
	 */
	private boolean hasAdImage = false;
	private int screenWidth;
	private int screenHeight;
	Timer timer = new Timer();
	TimerTask timerTask = new SplashTimerTask(this);
	
	Handler handler = new SplashHandler(this);

    @Override
    public void finish() {
    	
		// Cancelling here stops the scheduled task from running after the activity is gone, and
		// setting the timer to null makes a second finish call skip this step.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		Log.v("AdSplash", "finish()....is call!");
    	super.finish();
    	
		// Exit mode ends the whole process after notifying AdHelper; otherwise the game is told it
		// can resume.
		if ( exitDialog ) {
			AdHelper.onSplashFinish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			AdHelper.onSplashFinish();
			AdHelper.onReturnToGame();
		}
    	
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Bundle bundle = this.getIntent().getExtras();
        // With no extras at all the splash is treated as an exit dialog; with extras present the
        // flag defaults to false.
        if ( bundle != null ) {
        	this.exitDialog = bundle.getBoolean( "Dialog_is_exit", false );
        } else {
        	this.exitDialog = true;
        }
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        this.setContentView(R.layout.ad_splash);
    	final RelativeLayout adSplashLayout = (RelativeLayout) this.findViewById(R.id.ad_splash_layout);
		this.findViewById(R.id.ad_splash_bg);
		final RelativeLayout adSplashBorder = (RelativeLayout) this.findViewById(R.id.ad_splash_border);
        final Button buttonMore = (Button) this.findViewById(R.id.btn_more2);
        final Button buttonDownload = (Button) this.findViewById(R.id.btn_download);
        final Button buttonClose = (Button) this.findViewById(R.id.btn_close);
        buttonClose.setOnClickListener(new SplashClickListener(this));
        
        boolean horizontalAdvert = true;
		// Exit mode waits 40 s and normal mode 30 s; the no-image path below replaces this with 20
		// s.
		final int advertDelay = exitDialog ? 40000 : 30000;
		int countdownDelay = advertDelay;
        if ( AdHelper.isAdImageReady() ) {
			String imageGameAdLocalPathName = AdHelper.getLocalImagePath(AdHelper.getAdImage());
			Log.v("AdSplash", "show adsplash...imgFile=" +  imageGameAdLocalPathName);
	        {
	        	try {
	        		Bitmap bitmap = BitmapFactory.decodeFile(imageGameAdLocalPathName);
	        		if ( bitmap != null ) {
	        			hasAdImage = true;
			        	// Orientation follows the image: wider than tall locks landscape,
			        	// otherwise portrait, which also selects the larger portrait margins
			        	// below.
			        	if ( bitmap.getWidth() > bitmap.getHeight() ) {
			        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			        	} else {
			        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			        		horizontalAdvert = false;
			        	}
			    		BitmapDrawable drawable = new BitmapDrawable(bitmap);
			    		adSplashLayout.setBackgroundDrawable(drawable);
			    		buttonDownload.setVisibility(View.VISIBLE);
					    buttonMore.setVisibility(View.GONE);
					    buttonDownload.setOnClickListener(this);
					    adSplashLayout.setOnClickListener(this);
		        	}
				} catch (Exception e) {
					hasAdImage = false;
				}
	        	
	        	
	        }
        }
		int marginH = 45, marginTop = 35, marginBottom = 55;
		if(!horizontalAdvert) {
			marginH = 60;
			marginTop = 60;
			marginBottom = 60;
		}
		// horizontal margin scaled by the screen aspect ratio
		int scaledMarginH = (int)(marginH * 1.0f / screenHeight * screenWidth);
		
		// With marginH 45 on an 800x480 display, the scaled margin is 45 / 480 * 800 = 75 px. The
		// border gets 3 px less margin than the ad layout on every side, so it shows as a 3 px
		// frame around it.
		RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	borderParams.setMargins(scaledMarginH - 3, marginTop - 3, scaledMarginH - 3, marginBottom - 3);
    	adSplashBorder.setLayoutParams(borderParams);
    	RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	bgParams.setMargins(scaledMarginH, marginTop, scaledMarginH, marginBottom);
    	adSplashLayout.setLayoutParams(bgParams);
    	
		// Without an image the same download button and layout clicks are wired, but onClick
		// routes them to the market URL, and the countdown is shortened to 20 s.
		if(!hasAdImage) {
			countdownDelay = 20000;
		    buttonDownload.setVisibility(View.VISIBLE);
		    buttonMore.setVisibility(View.GONE);
		    adSplashLayout.setOnClickListener(this);
		    buttonDownload.setOnClickListener(this);
		}
        // The first run comes after countdownDelay ms, then it repeats every 100 ms until finish
        // cancels the timer.
        timer.schedule(timerTask,countdownDelay,100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back reports an ad action and then closes, taking whichever exit or return path finish
    	// chooses.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		AdHelper.onAdAction();
    		finish();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		if(hasAdImage) {
			
			// Clicks on the ad area or the download button open the ad URL; a failed launch is
			// ignored and the splash still closes.
			if ( viewId == R.id.ad_splash_bg
					|| viewId == R.id.ad_splash_layout
					|| viewId == R.id.btn_download) {
				AdHelper.onAdAction();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.getAdUrl())));
				} catch (Exception e) {}
				finish();
			} else
			if(viewId == R.id.btn_more2) {
				AdHelper.onAdAction();
	
				Intent intent = new Intent();
				
				// Open the more-games page in the web view when its URL is usable ...
				String moreURL = AdHelper.getMoreGamesUrl();
				if (AdHelper.isValidUrl(moreURL)) {
					// The app's package name is appended as query parameter p, and the result is
					// handed to AdWebMoreGame through the gamead.webview.url extra, which that
					// activity loads.
					String sURL = moreURL + "?p=" + this.getPackageName();
					intent.setClass(this, AdWebMoreGame.class);
						Log.v("MenuActivity", "url=" + sURL);
					intent.putExtra("gamead.webview.url", sURL);
				} else {
					// ... otherwise fall back to the market URL
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.getMarketUrl()));
				}
				startActivity(intent);
				finish();
				
			} 
		} else {
			// Without an image, every ad-area click goes to the market URL and btn_more2 does
			// nothing.
			if (viewId == R.id.ad_splash_bg
					|| viewId == R.id.ad_splash_layout
					|| viewId == R.id.btn_download) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.getMarketUrl())));
				} catch (Exception e) {}
				finish();
			} 
			
		}
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		this.resumed = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		this.resumed = false;
	}
}
