// Stand-in for the outside sign-in service's client. Here it is only a handle that
// the sign-in helper gives out and the leaderboard calls take.
package com.google.android.gms.games;

public final class ServiceClient {
	public ServiceClient() {
	}
}
