// Stand-in for the outside sign-in service's helper. Here it holds the signed-in
// state set by BaseGameActivity.beginUserInitiatedSignIn() and makes message dialogs.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GameHelper {
	private final Activity activity;
	private final GoogleApiClient client = new GoogleApiClient();
	private boolean signedIn;

	GameHelper(Activity activity) {
		this.activity = activity;
	}

	// The client that the leaderboard calls take.
	public GoogleApiClient getApiClient() {
		return client;
	}

	// Whether the user is signed in.
	public boolean isSignedIn() {
		return signedIn;
	}

	// A dialog showing the message, with one button that closes it.
	public AlertDialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.create();
	}

	void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}
}
