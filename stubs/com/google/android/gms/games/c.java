// Stand-in for the outside leaderboard service's entry point. Here h is the in-memory
// leaderboards of l.
package com.google.android.gms.games;

public final class c {
	public static final l h = new com.google.android.gms.games.internal.a.h();

	private c() {
	}
}
