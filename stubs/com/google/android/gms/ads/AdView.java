// Stand-in for the outside ad service's banner view. There is no ad server here,
// so the banner loads nothing and stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	// No ad server: the request is accepted and nothing is loaded.
	public void loadAd(AdRequest request) {
	}
}
