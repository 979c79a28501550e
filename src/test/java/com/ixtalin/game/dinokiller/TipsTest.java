/*
 * Checks the tips screen with a shadow that counts InterstitialAd.show calls; instrumentedPackages
 * lets Robolectric apply that shadow to the ads classes. A timer task comes due 5 s after
 * onCreate, opens the ad splash in return mode and cancels its own timer. The interstitial is
 * shown once the main looper runs after creation, but not if Play has already finished the screen.
 * More opens the market page by default, or the web page with the package as p once AdHelper holds
 * a URL.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.ads.helper.AdHelper;

import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: the tips screen's Play, More, interstitial and timer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TipsTest.ShadowInterstitial.class, instrumentedPackages = "com.google.android.gms.ads")
public class TipsTest {

	/** Counts the interstitial's show calls. */
	@Implements(com.google.android.gms.ads.InterstitialAd.class)
	public static class ShadowInterstitial {
		/**
		 * Static because Robolectric creates a shadow for each object, so counts must be shared;
		 * tearDown resets the count between tests.
		 */
		static int shows;

		@Implementation
		protected void show() {
			shows++;
		}
	}

	@After
	public void tearDown() {
		AdHelper.setMoreGamesWebUrl(null);
		ShadowInterstitial.shows = 0;
	}

	@Test
	public void interstitialShownOnceLoadedAndTimerOpensAdSplash() {
		long before = System.currentTimeMillis();
		// Only create runs, so the timer's due time is measured against onCreate alone.
		ActivityController<TipsActivity> controller = Robolectric.buildActivity(TipsActivity.class).create();
		long after = System.currentTimeMillis();
		TipsActivity tips = controller.get();
		long due = tips.timerTask.scheduledExecutionTime();
		assertTrue("timer due 5 s after onCreate", due >= before + 5000 && due <= after + 5000);

		// After the looper runs, the interstitial has been shown exactly once and nothing has been
		// started yet.
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowInterstitial.shows);
		assertTrue(Shadows.shadowOf(tips).getNextStartedActivity() == null);

		// Running the task by hand produces the timer's effect without waiting 5 s.
		tips.timerTask.run();
		Intent splash = Shadows.shadowOf(tips).getNextStartedActivity();
		assertEquals(AdSplash.class.getName(), splash.getComponent().getClassName());
		assertFalse(splash.getBooleanExtra("Dialog_is_exit", true));
		// Scheduling on a cancelled Timer throws IllegalStateException, so the throw shows that
		// the task cancelled its timer.
		try {
			tips.timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("the task cancels its timer");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void playStartsGameAndFinishesBeforeTheAdLoads() {
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).create().get();
		tips.findViewById(R.id.btn_play).performClick();
		Intent game = Shadows.shadowOf(tips).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(tips.isFinishing());
		// Because the screen finished before the looper ran, the interstitial never shows.
		ShadowLooper.idleMainLooper();
		assertEquals(0, ShadowInterstitial.shows);
		// Cancelled by hand so the timer thread cannot fire after the test.
		tips.timer.cancel();
	}

	@Test
	public void moreOpensMarketOrWebPage() {
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
		// Cancelled first so the timer cannot start the ad splash and upset the next started
		// intent.
		tips.timer.cancel();
		tips.findViewById(R.id.btn_more).performClick();
		Intent market = Shadows.shadowOf(tips).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + tips.getPackageName(), market.getDataString());

		AdHelper.setMoreGamesWebUrl("https://example.com/more");
		tips.findViewById(R.id.btn_more).performClick();
		Intent web = Shadows.shadowOf(tips).getNextStartedActivity();
		assertEquals(AdWebMoreGame.class.getName(), web.getComponent().getClassName());
		assertEquals("https://example.com/more?p=" + tips.getPackageName(),
				web.getStringExtra("gamead.webview.url"));
	}
}
