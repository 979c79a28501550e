/*
 * Finishes the splash activity when any message arrives, but only while the splash reports itself
 * resumed.
 */
package com.ixtalin.game.dinokiller;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final AdSplash splash;

	SplashHandler(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (splash.resumed)
			splash.finish();
	}
}
