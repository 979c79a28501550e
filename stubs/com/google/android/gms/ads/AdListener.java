// Stand-in for the outside ad service's ad listener. Every event does nothing
// unless a subclass overrides it; here only the interstitial reports onAdLoaded().
package com.google.android.gms.ads;

public abstract class AdListener {
	// The ad has loaded.
	public void onAdLoaded() {
	}

	// The ad failed to load with the given error code.
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}

	public void onAdOpened() {
	}
}
