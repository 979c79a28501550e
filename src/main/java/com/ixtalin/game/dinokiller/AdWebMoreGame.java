/*
 * Shows a banner ad above a WebView that loads the page named in the gamead.webview.url extra, as
 * sent by the splash's more-games button; Back closes it.
 */
package com.ixtalin.game.dinokiller;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixtalin.game.dinokiller.core.AdBanner;

public class AdWebMoreGame extends Activity {
	
	  WebView web_view;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.ad_web_moregame);
	    this.setTitle("Featured Games");
	    //adView
	    LinearLayout rel_layout = (LinearLayout) findViewById(R.id.ad_layout);

	    this.getResources().getConfiguration().locale.getCountry();
	    
		// The banner is built on the ad_layout container with the app-wide ad unit id from App.
		new AdBanner( this, rel_layout, 1, App.getAdUnitId());
	    
	    web_view = (WebView) findViewById(R.id.ad_webview);
	    String url = new String("");
	    
	    Bundle input = this.getIntent().getExtras();
	  	 
	    // Without extras nothing is loaded and the web view stays empty.
	    if ( input != null ) {
	    	url = input.getString("gamead.webview.url");
	    	web_view.loadUrl(url);
	    }
	    
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Back closes the activity rather than stepping back through the web view history.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  finish();
			  return(true);
		  }
		  return super.onKeyDown(keyCode, event);
	  }

    @Override
	protected void onStop() {
		super.onStop();
	}	
}
