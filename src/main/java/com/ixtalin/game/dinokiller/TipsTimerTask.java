/*
 * Opens the splash screen through TipsActivity.openSplash, then cancels the activity's timer so
 * the task does not run again.
 */
package com.ixtalin.game.dinokiller;

import java.util.TimerTask;

final class TipsTimerTask extends TimerTask {
	final TipsActivity activity;

	TipsTimerTask(TipsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		TipsActivity.openSplash(this.activity);
		this.activity.timer.cancel();
	}
}
