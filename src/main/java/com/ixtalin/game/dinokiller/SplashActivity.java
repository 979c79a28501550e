package com.ixtalin.game.dinokiller;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher: shows the splash while SplashTimer counts down to the menu.
 */
public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// SplashTimer owns the hand-off to the menu; StartTest expects it after 2.5 s.
		new SplashTimer(this).start();
	}
}
