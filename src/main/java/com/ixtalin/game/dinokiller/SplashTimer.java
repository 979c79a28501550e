/*
 * Counts down 2.5 seconds with one-second ticks that do nothing. It then opens MenuActivity,
 * applies the alpha_in/alpha_out transition on API level 5 or newer, and finishes the splash
 * activity.
 */
package com.ixtalin.game.dinokiller;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

final class SplashTimer extends CountDownTimer {
	final SplashActivity activity;

	SplashTimer(SplashActivity activity) {
		super(2500, 1000);
		this.activity = activity;
	}

	public final void onFinish() {
		Intent intent = new Intent();

		intent.setClass(this.activity, MenuActivity.class);
		this.activity.startActivity(intent);
		
		if(Integer.parseInt(Build.VERSION.SDK)>=5){
			this.activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		
		this.activity.finish();
	}

	public final void onTick(long millisUntilFinished) {
	}
}
