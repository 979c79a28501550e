/*
 * Builds the more-games activity through a full lifecycle with the URL in the gamead.webview.url
 * extra. It then reads the shadow WebView's last loaded URL and the first child of the ad layout
 * to confirm the page and the banner. Finally it sends a Back key-down event directly to
 * onKeyDown.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 9: the more-games page loads the URL extra under a banner; Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AdWebMoreGameTest {

	@Test
	public void loadsUrlExtraAndBackCloses() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), AdWebMoreGame.class)
				.putExtra("gamead.webview.url", "http://example.com/more?p=x");
		AdWebMoreGame page = Robolectric.buildActivity(AdWebMoreGame.class, it).setup().get();
		WebView web = page.findViewById(R.id.ad_webview);
		assertEquals("http://example.com/more?p=x", Shadows.shadowOf(web).getLastLoadedUrl());
		LinearLayout ad = page.findViewById(R.id.ad_layout);
		assertTrue(ad.getChildAt(0) instanceof AdView);

		// onKeyDown returning true shows that the key was handled here rather than passed on.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(page.isFinishing());
	}
}
