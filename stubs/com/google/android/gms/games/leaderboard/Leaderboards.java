// Stand-in for the outside leaderboard service's interface. Here submitted scores are
// kept in memory, the best per leaderboard id, and the leaderboard Intent carries them.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface Leaderboards {
	// Action of the Intent that shows the leaderboards.
	String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	// Best submitted score per leaderboard id, shared by every instance.
	Map<String, Long> SCORES = new ConcurrentHashMap<String, Long>();

	// Submits a score; the leaderboard keeps the best one.
	default void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		SCORES.merge(leaderboardId, score, Math::max);
	}

	// Gives the Intent that shows the leaderboards: one long extra per leaderboard id.
	default Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
		for (Map.Entry<String, Long> entry : SCORES.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue().longValue());
		}
		return intent;
	}
}
