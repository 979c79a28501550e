/*
 * Application class that, at startup, opens the private "caveman" preferences, sets the ad unit id
 * and initializes AdHelper; the static methods rely on that setup having run.
 */
package com.ixtalin.game.dinokiller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ads.helper.AdHelper;

public class App extends Application {
	// SETTINGS ==========================================================================================

    private static SharedPreferences prefs;
    
    private static String adUnitId = "";
	
	// Stores the publisher id reported by the ad helper when it differs from the own ad unit id
	public static void savePublisherId() {
		
		final String pId = AdHelper.getPublisherId();
		// An empty id, or one equal to the own ad unit id, is not stored; any other id is written
		// under key pId with a synchronous commit.
		if ( !pId.equals("")) {
			final String myId = adUnitId;
			if( !pId.equals(myId) ) {
				prefs.edit().putString("pId", pId).commit();
			}
		}
	}
	
	public static String getAdUnitId () {
		return adUnitId;
	}
	
    // LIFE CYCLE ==========================================================================================
    
    @Override
    public void onCreate() {
    	
    	super.onCreate();
    	
    	// prefs is static and assigned only here, so savePublisherId depends on this having run
    	// first.
    	prefs = getBaseContext().getSharedPreferences("caveman", Context.MODE_PRIVATE);
    	
    	adUnitId = "ca-app-pub-0000000000000000/0000000000";
    	
    	AdHelper.init();
    }
    
    @Override
    public void onTerminate() {
    	super.onTerminate();
    }
}
