/*
 * Checks the high score screen against the caveman prefs and the Leaderboards.SCORES map, which
 * records submitted scores by leaderboard id. The stored best is submitted during setup only when
 * it is not below submited_high_score, which is then raised to it. A sign-in failure switched on
 * through BaseGameActivity blocks both submission and the leaderboard, showing a login prompt
 * instead. Both the map and the sign-in switch are static, so setUp and tearDown reset them around
 * each test.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: the high score screen, its leaderboard submission and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Leaderboards.SCORES.clear();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("caveman", 0);
	}

	@After
	public void tearDown() {
		BaseGameActivity.setSignInFails(false);
		Leaderboards.SCORES.clear();
	}

	/**
	 * Seeds the best score and the last submitted score before building the activity, because
	 * submission happens during setup.
	 */
	private HighScoreActivity start(int highScore, int submitted) {
		prefs.edit().putInt("highScore", highScore).putInt("submited_high_score", submitted).commit();
		return Robolectric.buildActivity(HighScoreActivity.class).setup().get();
	}

	@Test
	public void showsAndSubmitsScoreThenLeaderboardAndMenu() {
		HighScoreActivity activity = start(1500, 1200);
		assertEquals("1500", ((TextView) activity.findViewById(R.id.tv_high_score)).getText().toString());
		// 1500 is above the stored 1200, so it is submitted and becomes the new submitted value.
		assertEquals(Long.valueOf(1500), Leaderboards.SCORES.get("YOUR_LEADERBOARD_ID"));
		assertEquals(1500, prefs.getInt("submited_high_score", 0));

		activity.findViewById(R.id.btn_leaderboard).performClick();
		// The leaderboard is opened for a result, so it appears among the activities started for
		// result, carrying the score under the leaderboard id key.
		IntentForResult board = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, board.intent.getAction());
		assertEquals(1500, board.intent.getLongExtra("YOUR_LEADERBOARD_ID", 0));
		// Opening the leaderboard keeps this screen open; only Menu finishes it.
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btn_menu).performClick();
		assertEquals(MenuActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lowerScoreNotSubmittedAndFailedSignInAsksToLogin() {
		// 300 is below the submitted 500, so nothing is sent and the stored value stays; an equal
		// 500 is still sent.
		start(300, 500);
		assertTrue(Leaderboards.SCORES.isEmpty());
		assertEquals(500, prefs.getInt("submited_high_score", 0));
		start(500, 500);
		assertEquals(Long.valueOf(500), Leaderboards.SCORES.get("YOUR_LEADERBOARD_ID"));

		Leaderboards.SCORES.clear();
		// With sign-in failing, a best of 2000 over a submitted 0 is still not sent, and the
		// leaderboard button starts nothing.
		BaseGameActivity.setSignInFails(true);
		HighScoreActivity activity = start(2000, 0);
		assertTrue(Leaderboards.SCORES.isEmpty());
		activity.findViewById(R.id.btn_leaderboard).performClick();
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Please login google+", Shadows.shadowOf(dialog).getMessage().toString());

		// Back is consumed and closes the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
