// Stand-in for the outside ad service's ad listener. Every event does nothing
// unless a subclass overrides it; here only the interstitial reports a() (loaded).
package com.google.android.gms.ads;

public abstract class a_2 {
	// The ad has loaded.
	public void a() {
	}

	// The ad failed to load with the given error code.
	public void a(int errorCode) {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}
}
