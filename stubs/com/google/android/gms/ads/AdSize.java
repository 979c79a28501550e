// Stand-in for the outside ad service's banner sizes: each size is a banner's width and height
// in dp, which the banner stand-in measures to. No banner is ever fetched or drawn.
package com.google.android.gms.ads;

public final class AdSize {
	// The common phone banner.
	public static final AdSize a = new AdSize(320, 50);
	// Larger banners.
	public static final AdSize c = new AdSize(728, 90);
	public static final AdSize e = new AdSize(468, 60);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
