/*
 * Opens the game-over screen with gameStatus, curScore and highScore extras and checks its labels,
 * its buttons and a rate popup controlled by score and by the not_rate_counter and isRate prefs.
 * The expectations show how the popup is gated: with fresh prefs, a quit at 1299 shows no popup
 * and a quit at 1300 does. The next two quits skip it and the fourth shows it again. After Rate
 * sets isRate, a quit no longer shows it, though the counter still advances.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 6: the game-over screen's scores, Try again, Quit and the rate popup. */
@RunWith(RobolectricTestRunner.class)
public class GameoverTest {

	/**
	 * Builds a full lifecycle with game status 3 and the two scores, which the screen shows
	 * followed by an m.
	 */
	private static GameoverActivity gameover(int curScore, int highScore) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameoverActivity.class)
				.putExtra("gameStatus", 3).putExtra("curScore", curScore).putExtra("highScore", highScore);
		return Robolectric.buildActivity(GameoverActivity.class, intent).setup().get();
	}

	@Test
	public void showsScoresTryAgainOpensTipsAndLowQuitFinishes() {
		GameoverActivity screen = gameover(1234, 2000);
		TextView cur = screen.findViewById(R.id.tv_cur_score);
		TextView high = screen.findViewById(R.id.tv_high_score);
		assertEquals("1234m", cur.getText().toString());
		assertEquals("2000m", high.getText().toString());
		// Both labels must carry the typeface loaded from fonts/n.ttf.
		Typeface font = Typeface.createFromAsset(screen.getAssets(), "fonts/n.ttf");
		assertEquals(font, cur.getTypeface());
		assertEquals(font, high.getTypeface());

		// Try again goes to the tips screen rather than straight to the game, and closes the
		// game-over screen.
		screen.findViewById(R.id.btn_tryagain).performClick();
		Intent tips = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// A score of 1299 is just below the 1300 at which the second test sees the popup, so Quit
		// finishes here and no popup is ever created.
		screen = gameover(1299, 2000);
		screen.findViewById(R.id.btn_quit).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(screen.ratePopup == null);
	}

	@Test
	public void highQuitShowsRatePopupOnFirstAndFourthUntilRated() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("caveman", 0);
		GameoverActivity first = gameover(1300, 1300);
		// While the popup shows, Quit does not finish; Cancel hides the popup, and a second Quit
		// then finishes.
		first.findViewById(R.id.btn_quit).performClick();
		assertFalse(first.isFinishing());
		assertTrue(first.ratePopup.isShowing());
		first.ratePopup.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(first.ratePopup.isShowing());
		first.findViewById(R.id.btn_quit).performClick();
		assertTrue(first.isFinishing());

		// The next two quits finish without building a popup, which leaves the counter at 3.
		for (int i = 0; i < 2; i++) {
			GameoverActivity next = gameover(1300, 1300);
			next.findViewById(R.id.btn_quit).performClick();
			assertTrue(next.isFinishing());
			assertTrue(next.ratePopup == null);
		}
		assertEquals(3, prefs.getInt("not_rate_counter", 0));

		// The fourth quit shows the popup again; Rate opens the market page for this package,
		// stores isRate and hides the popup.
		GameoverActivity fourth = gameover(1300, 1300);
		fourth.findViewById(R.id.btn_quit).performClick();
		assertTrue(fourth.ratePopup.isShowing());
		fourth.ratePopup.getContentView().findViewById(R.id.btn_rate).performClick();
		Intent market = Shadows.shadowOf(fourth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + fourth.getPackageName(), market.getDataString());
		assertTrue(prefs.getBoolean("isRate", false));
		assertFalse(fourth.ratePopup.isShowing());

		// Once isRate is set, even a high score quits at once, yet the counter still moves to 4.
		GameoverActivity rated = gameover(5000, 5000);
		rated.findViewById(R.id.btn_quit).performClick();
		assertTrue(rated.isFinishing());
		assertTrue(rated.ratePopup == null);
		assertEquals(4, prefs.getInt("not_rate_counter", 0));
	}
}
