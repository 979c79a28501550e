// Stand-in for the outside sign-in service's client. Here it is only a handle that
// the sign-in helper gives out and the leaderboard calls take.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
	public GoogleApiClient() {
	}
}
