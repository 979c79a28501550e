/*
 * Click handler for the splash screen that reports the click to the ad helper, then finishes the
 * splash activity.
 */
package com.ixtalin.game.dinokiller;

import android.view.View;

import com.ads.helper.AdHelper;

final class SplashClickListener implements View.OnClickListener {
	final AdSplash splash;

	SplashClickListener(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void onClick(View v) {
		AdHelper.onSplashClicked();
		splash.finish();
	}
}
