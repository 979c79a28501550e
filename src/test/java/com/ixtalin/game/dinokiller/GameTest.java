/*
 * Plays one run of the game end to end on a real render thread. A SurfaceHolder backed by a bitmap
 * lets GameView start drawing, touches are dispatched to the activity in screen coordinates, and
 * waitFor polls the shared GameModel while pumping the main looper so that messages from the
 * render thread are handled. The run goes from playing to paused and back; then Back raises the
 * exit dialog, and Yes leads to the game-over screen with the scores passed on. Afterwards the log
 * is scanned for frame errors, and tearDown stops the thread so it cannot outlive the test.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.ixtalin.game.dinokiller.core.GameModel;

/**
 * Job 5: the game as a user plays it. The surface (800x480, mapped to the 569x320 logical space)
 * starts the render thread; touches jump, fire, pause and resume; Back asks to exit and Yes ends
 * the run in game over with the new best distance saved.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private MainActivity activity;
	/**
	 * The same holder is passed to surfaceChanged and later to surfaceDestroyed, so the thread is
	 * stopped on the surface it drew on.
	 */
	private final SurfaceHolder holder = new Holder(800, 480);

	@After
	public void stopRenderThread() {
		// Skipped when the activity was never built or the view has no game, so tearDown does not
		// fail on its own.
		if (activity != null && activity.gameView.game != null)
			activity.gameView.surfaceDestroyed(holder);
	}

	@Test
	public void playPauseResumeThenBackYesEndsInGameOver() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Seeds a lower best distance of 5, so the end of the run must overwrite it with the new
		// distance.
		SharedPreferences prefs = activity.getSharedPreferences("caveman", 0);
		prefs.edit().putInt("highScore", 5).commit();
		GameView view = activity.gameView;
		view.surfaceChanged(holder, 0, 800, 480);
		// Counting the render threads bound to this view shows that a repeated surfaceChanged does
		// not start a second thread.
		view.surfaceChanged(holder, 0, 800, 480); // a second change of the same surface
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof GameRenderThread && ((GameRenderThread) t).gameView == view).count());
		GameModel game = view.game;
		// State 1 is playing; pausing later gives 2.
		assertEquals(1, game.gameState);

		// The player falls onto the first platform and runs (state 1).
		waitFor(() -> game.player.getState() == 1);
		// The ground height is read once the player has landed, so the jump shows as a rise of
		// more than 10 units, since a smaller y is higher on screen.
		int groundY = game.player.getY();
		// Logical points come from scaling x by 569/800 and y by 320/480 and truncating: 84
		// becomes 59 and 405 becomes 270, and for the fire button 704 becomes 500 and 420 becomes
		// 280.
		touch(84, 405); // jump button, logical (59, 270)
		assertEquals(1, game.player.getJumpCount());
		waitFor(() -> game.player.getY() < groundY - 10);

		press(704, 420); // fire button, logical (500, 280)
		// The weapon is checked between press and release, while the fire button is still held.
		assertEquals(1, game.getWeapon().getActive());
		release(704, 420);

		touch(28, 30); // pause button, logical (19, 20)
		assertEquals(2, game.gameState);
		View pauseBanner = activity.pauseAdLayout.getChildAt(0);
		assertEquals(View.VISIBLE, pauseBanner.getVisibility());
		// The first sleep lets any frame already in progress finish before the distance is
		// sampled; the second gives the thread time to advance the distance if pausing had not
		// stopped it.
		Thread.sleep(100);
		int pausedDistance = game.getDistance();
		Thread.sleep(300);
		assertEquals(pausedDistance, game.getDistance());
		touch(400, 240); // any tap resumes
		assertEquals(1, game.gameState);
		// Resuming hides the pause banner again.
		assertEquals(View.GONE, pauseBanner.getVisibility());

		// The distance must exceed the seeded best of 5, so that saving the new best is visible.
		waitFor(() -> game.getDistance() > 5);
		// Back returns false here, yet it still pauses the game and shows the exit dialog.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(2, game.gameState);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the main thread handle what the click posted before the dialog's state is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());

		// Finishing does not happen at once after the click, so the test polls for it while
		// pumping the looper.
		waitFor(activity::isFinishing);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(GameoverActivity.class.getName(), next.getComponent().getClassName());
		// The distance read after the run has ended must equal the score extra, the saved best and
		// the best extra.
		int distance = game.getDistance();
		assertTrue(distance > 5);
		assertEquals(distance, next.getIntExtra("curScore", -1));
		assertEquals(distance, prefs.getInt("highScore", 0));
		assertEquals(distance, next.getIntExtra("highScore", -1));

		// The render thread logs and skips a frame that throws; none may throw in this run.
		List<String> frameErrors = new ArrayList<>();
		// Collects the throwable of every log entry carrying the render thread's error message, so
		// a failure lists the exceptions that occurred.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if ("Error at 'run' method".equals(item.msg))
				frameErrors.add(String.valueOf(item.throwable));
		// Comparing against an empty list makes a failure print the collected errors.
		assertEquals(new ArrayList<String>(), frameErrors);
	}

	/**
	 * Sends a single-pointer down event through the activity's normal touch dispatch with no meta
	 * state.
	 */
	private void press(int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void release(int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * A tap is a down and an up at the same point with no delay between them.
	 */
	private void touch(int x, int y) {
		press(x, y);
		release(x, y);
	}

	/** Lets the render thread run frames, handling its messages on the main looper. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fifteen seconds bounds each wait, so a stuck render thread fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep yields to the render thread, and idling the looper runs any messages
			// it posted, which the condition may depend on.
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A surface whose canvas draws on a bitmap. */
	private static final class Holder implements SurfaceHolder {
		/**
		 * Every lockCanvas wraps this same bitmap, so successive frames draw over one another in
		 * it.
		 */
		private final Bitmap bitmap;

		Holder(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(bitmap);
		}

		/**
		 * There is nothing to post because the bitmap already holds the drawing.
		 */
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public Rect getSurfaceFrame() {
			// The frame reported to the game matches the bitmap size, 800x480 in this test.
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}

		/**
		 * Callbacks are not kept, so the view's surface events come only from the test's direct
		 * calls.
		 */
		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
