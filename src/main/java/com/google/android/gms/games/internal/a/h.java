package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Declares Leaderboards but adds no members of its own.
 */
public final class h
    implements Leaderboards
{
}
