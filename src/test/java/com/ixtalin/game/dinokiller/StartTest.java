package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 1, and README's start command: the launcher from the manifest shows the splash, and after
 * 2.5 s the menu. Prints the screen then showing and its buttons' words.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("ca-app-pub-0000000000000000/0000000000", App.getAdUnitId());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertEquals(SplashActivity.class, splash.getClass());

		ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
		assertTrue(Shadows.shadowOf(splash).getNextStartedActivity() == null);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		List<String> words = new ArrayList<>();
		collectButtons(menu.getWindow().getDecorView(), words);
		System.out.println("Screen: " + menu.getClass().getSimpleName() + " " + words);
		assertEquals(6, words.size());
	}

	private static void collectButtons(View view, List<String> words) {
		if (view instanceof Button)
			words.add(((Button) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectButtons(((ViewGroup) view).getChildAt(i), words);
	}
}
