package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.l;

/**
 * Declares l but adds no members of its own.
 */
public final class h
    implements l
{
}
