/*
 * Exercises the ad splash through its timer, its taps and Back in both modes chosen by the
 * Dialog_is_exit extra. With no extra it runs in exit mode and ends by killing the process, while
 * return mode only finishes. The countdown length depends on the mode and on whether an ad image
 * is set: 40 s for exit with an image, 30 s for return with an image and 20 s with no image. The
 * image's shape sets the orientation. The ad image lives in AdHelper's static state, which every
 * test may set.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.view.KeyEvent;

import com.ads.helper.AdHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * Job 8: the ad splash in exit and return mode. The countdown runs on a real java.util.Timer,
 * which Robolectric does not fake, so each test reads the delay the timer holds and then runs the
 * timer's task once, as its thread would when the delay is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		// AdHelper keeps the image beyond the life of any activity, so each test clears it here to
		// avoid leaking it into the next.
		AdHelper.setAdImage(null, null);
	}

	/**
	 * Writes a blank PNG of the given size to a temporary file and registers it with a
	 * click-through URL; the tests use a wide image to get landscape and a tall one to get
	 * portrait.
	 */
	private void adImage(int width, int height) throws Exception {
		File png = folder.newFile();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		AdHelper.setAdImage(png.getPath(), "http://ads.example.com/x");
	}

	private static Intent returnMode() {
		// A false extra selects return mode; passing a null intent leaves the extra unset, which
		// the tests treat as exit mode.
		return new Intent(RuntimeEnvironment.getApplication(), AdSplash.class).putExtra("Dialog_is_exit", false);
	}

	/** Starts the splash and checks that its timer first fires the given delay after the start. */
	private static ActivityController<AdSplash> start(Intent intent, long delay) {
		// Setup itself takes time, so the start is bracketed on both sides and the due time is
		// only required to lie inside that window.
		long before = System.currentTimeMillis();
		ActivityController<AdSplash> controller = Robolectric.buildActivity(AdSplash.class, intent).setup();
		long after = System.currentTimeMillis();
		// For a fixed-delay task not yet run this is the first run time less the 100 ms period.
		long due = controller.get().timerTask.scheduledExecutionTime() + 100;
		// For example, with a 40000 ms delay and setup running from t to t+5, due must fall
		// between t+40000 and t+40005.
		assertTrue("delay " + (due - before), due >= before + delay && due <= after + delay);
		return controller;
	}

	/**
	 * Running the task directly replaces waiting out the delay; idling the main looper then
	 * processes anything the task posted to the main thread before the test checks its effects.
	 */
	private static void tick(AdSplash splash) {
		splash.timerTask.run();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void countdownByModeAndImageFinishesSplash() throws Exception {
		adImage(40, 20);
		ActivityController<AdSplash> exit = start(null, 40000);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, exit.get().getRequestedOrientation());
		// While the splash is paused a tick must not end it; after resume the next tick does, and
		// in exit mode it also kills the process.
		exit.pause();
		tick(exit.get());
		assertFalse(exit.get().isFinishing());
		exit.resume();
		tick(exit.get());
		assertTrue(exit.get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Kill records persist within the test, so they are cleared before return mode is checked
		// for not killing.
		ShadowProcess.clearKilledProcesses();
		AdSplash back = start(returnMode(), 30000).get();
		tick(back);
		assertTrue(back.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Once the image is cleared the delay drops to 20000 ms, even in exit mode.
		AdHelper.setAdImage(null, null);
		AdSplash plain = start(null, 20000).get();
		tick(plain);
		assertTrue(plain.isFinishing());
	}

	@Test
	public void tapsOpenAdOrMarketUrl() throws Exception {
		// Without an ad image a tap anywhere on the layout opens this game's market page, and in
		// exit mode the splash also finishes and kills the process.
		AdSplash plain = start(null, 20000).get();
		plain.findViewById(R.id.ad_splash_layout).performClick();
		Intent market = Shadows.shadowOf(plain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ixtalin.game.dinokiller", market.getDataString());
		assertTrue(plain.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		// The taller image makes the splash portrait, and the download button opens the ad's
		// click-through URL, finishing without a kill in return mode.
		adImage(20, 40);
		AdSplash ad = start(returnMode(), 30000).get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ad.getRequestedOrientation());
		ad.findViewById(R.id.btn_download).performClick();
		Intent view = Shadows.shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://ads.example.com/x", view.getDataString());
		assertTrue(ad.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void closeAndBackFinish() {
		// The close button and the Back key both finish return mode; onKeyDown returning true
		// means the key was consumed.
		AdSplash closed = start(returnMode(), 20000).get();
		closed.findViewById(R.id.btn_close).performClick();
		assertTrue(closed.isFinishing());

		AdSplash backed = start(returnMode(), 20000).get();
		assertTrue(backed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(backed.isFinishing());
	}
}
