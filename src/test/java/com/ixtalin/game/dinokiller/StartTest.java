/*
 * Starts whatever activity the manifest's launch intent names, checks that it is SplashActivity,
 * and then advances the main looper's clock to see the menu start between 2.4 and 2.6 s and the
 * splash finish. It then builds the menu from that intent in an 800x480 landscape configuration
 * and walks its view tree, collecting each Button's text. A button that is empty or lies outside
 * the window fails the test. The collected words are printed and must number six.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 1, and README's start command: the launcher from the manifest shows the splash, and after
 * 2.5 s the menu, whose buttons all lie inside its 800x480 window. Prints the screen then
 * showing and its buttons' words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void launcherShowsSplashThenMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("ca-app-pub-0000000000000000/0000000000", App.getAdUnitId());
		// Resolving the launcher through the package manager tests the manifest entry instead of
		// naming the class directly.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertEquals(SplashActivity.class, splash.getClass());

		// After 2400 ms the splash is still up; another 200 ms, reaching 2600 ms, must have
		// started the menu, which brackets the 2.5 s delay.
		ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
		assertTrue(Shadows.shadowOf(splash).getNextStartedActivity() == null);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		View window = menu.getWindow().getDecorView();
		// The window rect starts at 0,0, matching the window coordinates that getLocationInWindow
		// reports.
		Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
		List<String> words = new ArrayList<>();
		collectButtons(window, screen, words);
		System.out.println("Screen: " + menu.getClass().getSimpleName() + " " + words);
		assertEquals(6, words.size());
	}

	/**
	 * Recurses depth first, so the words follow the layout's child order.
	 */
	private static void collectButtons(View view, Rect screen, List<String> words) {
		if (view instanceof Button) {
			words.add(((Button) view).getText().toString());
			int[] at = new int[2];
			view.getLocationInWindow(at);
			Rect bounds = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
			// An empty rect means a zero-size button, which fails just as a button off screen
			// does.
			assertTrue(words + " off screen", !bounds.isEmpty() && screen.contains(bounds));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectButtons(((ViewGroup) view).getChildAt(i), screen, words);
	}
}
