// Stand-in for the outside ad service's banner sizes. Here the sizes are only
// distinct markers, since no banner is ever drawn.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize a = new AdSize();
	public static final AdSize c = new AdSize();
	public static final AdSize e = new AdSize();

	private AdSize() {
	}
}
