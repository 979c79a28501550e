package com.ixtalin.game.dinokiller;

/**
 * Once the ad has loaded, the interstitial is shown if it exists; closing it does nothing.
 */
final class TipsAdListener extends com.google.android.gms.ads.AdListener {
	final TipsActivity activity;

	TipsAdListener(TipsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded() {
		if (this.activity.interstitialAd != null) {
			this.activity.interstitialAd.show();
		}
	}

	@Override
	public final void onAdClosed() {
	}
}
