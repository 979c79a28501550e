// Stand-in for the outside ad service's banner view. There is no ad server here, so the
// banner loads nothing and draws nothing; it only takes the room of its banner size.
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
	}

	// No ad server: the request is accepted and nothing is loaded.
	public void loadAd(AdRequest request) {
	}

	// Nothing was loaded, so there is nothing to release.
	public void destroy() {
	}
}
