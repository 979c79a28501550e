// Stand-in for the outside sign-in service's helper. Here it holds the signed-in
// state set by BaseGameActivity.e() and makes message dialogs.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.games.ServiceClient;

public final class SignInHelper {
	private final Activity activity;
	private final ServiceClient client = new ServiceClient();
	private boolean signedIn;

	SignInHelper(Activity activity) {
		this.activity = activity;
	}

	// The client that the leaderboard calls take.
	public ServiceClient a() {
		return client;
	}

	// Whether the user is signed in.
	public boolean b() {
		return signedIn;
	}

	// A dialog showing the message, with one button that closes it.
	public AlertDialog a(String message) {
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.create();
	}

	void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}
}
