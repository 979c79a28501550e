/*
 * Drives each listener callback on b once, in a fixed order, and compares the sequence of d
 * methods it reaches against one expected list, so the mapping and the ordering are both checked
 * by a single assertion.
 */
package com.google.ads.a.a;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.b.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 11: each ad event reaches the listener; leaving the application arrives as e() then b(). */
public class MediationListenerTest {

	@Test
	public void forwardsEachEventInOrder() {
		final List<String> calls = new ArrayList<>();
		// Each anonymous d method appends its own name, and the one-argument a also appends the
		// code, so an error code of 3 is recorded as a3.
		b listener = new b(new a(), new d() {
			public void a() { calls.add("a"); }
			public void a(int errorCode) { calls.add("a" + errorCode); }
			public void b() { calls.add("b"); }
			public void c() { calls.add("c"); }
			public void d() { calls.add("d"); }
			public void e() { calls.add("e"); }
		});
		listener.onAdLoaded();
		listener.onAdFailedToLoad(3);
		listener.onAdLeftApplication();
		listener.onAdClosed();
		listener.onAdOpened();
		// Five callbacks give six entries: onAdLoaded gives a, onAdFailedToLoad(3) gives a3,
		// onAdLeftApplication gives e then b, onAdClosed gives c and onAdOpened gives d.
		assertEquals(Arrays.asList("a", "a3", "e", "b", "c", "d"), calls);
	}
}
