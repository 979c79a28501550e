package com.ixtalin.game.dinokiller;

/**
 * When callback a fires, the interstitial's a() is called if it exists; c does nothing.
 */
final class TipsAdListener extends com.google.android.gms.ads.a_2 {
	final TipsActivity activity;

	TipsAdListener(TipsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void a() {
		if (this.activity.interstitialAd != null) {
			this.activity.interstitialAd.a();
		}
	}

	@Override
	public final void c() {
	}
}
