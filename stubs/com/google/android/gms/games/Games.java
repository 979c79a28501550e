// Stand-in for the outside leaderboard service's entry point. Here Leaderboards is the
// in-memory leaderboards.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Leaderboards Leaderboards = new com.google.android.gms.games.internal.a.h();

	private Games() {
	}
}
