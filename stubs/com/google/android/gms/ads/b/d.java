// Stand-in for the outside ad service's listener interface that ad events are
// forwarded to. Here it only declares the events.
package com.google.android.gms.ads.b;

public interface d {
	void a();

	void a(int errorCode);

	void b();

	void c();

	void d();

	void e();
}
