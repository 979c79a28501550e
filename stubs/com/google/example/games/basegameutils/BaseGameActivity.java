// Stand-in for the outside sign-in service's base activity. Here sign-in succeeds at
// once, unless a test has made it fail with setSignInFails(true).
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {
	private static volatile boolean signInFails;

	protected final SignInHelper n = new SignInHelper(this);

	// For tests: makes every later sign-in fail (true) or succeed (false, the default).
	public static void setSignInFails(boolean fails) {
		signInFails = fails;
	}

	// Whether the services are there: here they always are.
	protected boolean d() {
		return true;
	}

	// Signs in at once and reports the outcome.
	protected void e() {
		boolean succeeded = d() && !signInFails;
		n.setSignedIn(succeeded);
		if (succeeded) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	protected boolean f() {
		return n.b();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
