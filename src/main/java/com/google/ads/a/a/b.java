/*
 * Relays each AdListener event to the listener held in field b, one call per event, except leaving
 * the application, which makes two calls.
 */
package com.google.ads.a.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.b.d;

/**
 * Ad listener that forwards the ad events to a {@link d}.
 */
final class b extends AdListener {
    private final a a;
    private final d b;
	
    public b(a owner, d listener) {
        this.a = owner;
        this.b = listener;
    }
    
    @Override
    public final void onAdLoaded() {
        this.b.a();
    }
    
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        this.b.a(errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        // The two calls go to the same listener in this order, e and then b.
        this.b.e();
        this.b.b();
    }

    @Override
    public final void onAdClosed() {
        this.b.c();
    }

    @Override
    public final void onAdOpened() {
        this.b.d();
    }
}
