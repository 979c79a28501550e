/*
 * Timer task that posts a message with what set to 1 to the splash handler, so the finish check
 * runs on the handler's looper instead of the timer thread.
 */
package com.ixtalin.game.dinokiller;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	final AdSplash splash;

	SplashTimerTask(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		splash.handler.sendMessage(message);
	}
}
