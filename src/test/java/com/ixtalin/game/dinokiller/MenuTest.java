/*
 * Taps each menu button and reads the next intent the activity started to see where it leads. More
 * opens the market page unless AdHelper holds a more-games URL, in which case it opens the web
 * page with the package name added as the p parameter. Exit opens the ad splash with no extras and
 * finishes. It saves AdHelper's publisher id under pId only when that id differs from the app's
 * own ad unit id. AdHelper's settings are static, so they are reset after each test.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.ads.helper.AdHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 2: the menu's buttons reach their screens; Exit opens the exit splash and finishes. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void resetHelper() {
		AdHelper.setMoreGamesWebUrl(null);
		AdHelper.setPublisherId(null);
	}

	/**
	 * Each click is followed by taking the next started intent, so every button is matched to one
	 * new intent, and null means nothing was started.
	 */
	private static Intent click(MenuActivity menu, int id) {
		menu.findViewById(id).performClick();
		return Shadows.shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenTheirScreensAndBackIsIgnored() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		String pkg = menu.getPackageName();
		assertEquals(TipsActivity.class.getName(), click(menu, R.id.btn_play).getComponent().getClassName());
		assertEquals(HighScoreActivity.class.getName(),
				click(menu, R.id.btn_highsocre).getComponent().getClassName());
		assertEquals(Prefs.class.getName(), click(menu, R.id.btn_options).getComponent().getClassName());

		Intent market = click(menu, R.id.btn_more);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + pkg, market.getDataString());
		AdHelper.setMoreGamesWebUrl("http://example.com/more");
		Intent web = click(menu, R.id.btn_more);
		assertEquals(AdWebMoreGame.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/more?p=" + pkg, web.getStringExtra("gamead.webview.url"));

		// Share wraps a plain-text send intent in a chooser, and the chooser is the only intent it
		// starts.
		Intent chooser = click(menu, R.id.btn_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertNull(Shadows.shadowOf(menu).getNextStartedActivity());

		// Back is consumed but does not finish the menu.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void exitOpensAdSplashAndSavesOtherPublisherId() {
		SharedPreferences prefs = menuPrefs();
		AdHelper.setPublisherId(App.getAdUnitId());
		MenuActivity own = Robolectric.buildActivity(MenuActivity.class).setup().get();
		own.findViewById(R.id.btn_exit).performClick();
		// When the publisher id equals the app's ad unit id, nothing is saved.
		assertFalse(prefs.contains("pId"));

		AdHelper.setPublisherId("pub-other");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Intent exit = click(menu, R.id.btn_exit);
		assertEquals(AdSplash.class.getName(), exit.getComponent().getClassName());
		// No Dialog_is_exit extra is passed, so the splash runs in exit mode.
		assertNull(exit.getExtras());
		assertTrue(menu.isFinishing());
		assertEquals("pub-other", prefs.getString("pId", null));
	}

	private static SharedPreferences menuPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("caveman", Context.MODE_PRIVATE);
	}
}
