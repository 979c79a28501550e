// Stand-in for the outside ad service's interstitial ad. Here a load always succeeds
// at once: onAdLoaded() is reported to the listener on the main thread; show displays nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	// Sets the ad unit id.
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	// Loads the ad: it counts as loaded once the main thread runs the posted report.
	public void loadAd(AdRequest request) {
		// No ad unit id check here; the real InterstitialAd throws when it is unset.
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	// Sets the listener; one set after the ad has loaded is told so on the main thread.
	public void setAdListener(AdListener listener) {
		this.listener = listener;
		if (loaded && listener != null) {
			final AdListener late = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					late.onAdLoaded();
				}
			});
		}
	}

	// Shows the ad: there is nothing to display.
	public void show() {
	}
}
