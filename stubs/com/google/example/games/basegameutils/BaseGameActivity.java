// Stand-in for the outside sign-in service's base activity. Here sign-in succeeds at
// once, unless a test has made it fail with setSignInFails(true).
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {
	private static volatile boolean signInFails;

	protected final GameHelper mHelper = new GameHelper(this);

	// For tests: makes every later sign-in fail (true) or succeed (false, the default).
	public static void setSignInFails(boolean fails) {
		signInFails = fails;
	}

	// Whether the services are there: here they always are.
	protected boolean isGoogleServiceRunning() {
		return true;
	}

	// Signs in at once and reports the outcome.
	protected void beginUserInitiatedSignIn() {
		boolean succeeded = isGoogleServiceRunning() && !signInFails;
		mHelper.setSignedIn(succeeded);
		if (succeeded) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
