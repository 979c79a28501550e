/*
 * Calls MainActivity's showPanel with panel codes 4 and 2 and checks that banners are created on
 * demand, one per layout, and are then switched by visibility instead of being added again. Each
 * layout gets an AdView the first time its panel shows, the other layout's banner is set to GONE,
 * and a repeated showPanel(4) reuses the banner that already exists.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: MainActivity shows the game-over or pause banner, hiding the other, and hides both. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Test
	public void showPanelSwapsBannersAndHideAdsHidesBoth() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout gameOver = main.findViewById(R.id.ad_layout_gameover);
		LinearLayout pause = main.findViewById(R.id.ad_layout_pause);
		// Both layouts must be empty before any panel shows, so setup itself creates no banner.
		assertEquals(0, gameOver.getChildCount() + pause.getChildCount());

		main.showPanel(4);
		assertTrue(gameOver.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, gameOver.getChildAt(0).getVisibility());
		assertEquals(0, pause.getChildCount());

		main.showPanel(2);
		assertTrue(pause.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, pause.getChildAt(0).getVisibility());
		assertEquals(View.GONE, gameOver.getChildAt(0).getVisibility());

		main.showPanel(4);
		assertEquals(View.VISIBLE, gameOver.getChildAt(0).getVisibility());
		assertEquals(View.GONE, pause.getChildAt(0).getVisibility());
		// Each layout still holds exactly one child after three calls, so the second showPanel(4)
		// reused its banner instead of adding another.
		assertEquals(1, gameOver.getChildCount());
		assertEquals(1, pause.getChildCount());

		main.hideAds();
		assertEquals(View.GONE, gameOver.getChildAt(0).getVisibility());
		assertEquals(View.GONE, pause.getChildAt(0).getVisibility());
	}
}
