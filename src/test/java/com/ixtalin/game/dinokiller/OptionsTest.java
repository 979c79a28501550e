/*
 * Seeds isVibrate as false and isFast as 1 and leaves isSound unset. The boxes must then start
 * with vibrate off, sound on and fast on, so a missing isSound reads as on and an isFast of 1
 * means checked. One click on each box must flip its stored value, and the Back button finishes
 * the screen.
 */
package com.ixtalin.game.dinokiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the options boxes mirror the "caveman" prefs and write them back; Back closes. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void boxesShowAndWritePrefsAndBackCloses() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("caveman", 0);
		prefs.edit().putBoolean("isVibrate", false).putInt("isFast", 1).commit();
		Prefs options = Robolectric.buildActivity(Prefs.class).setup().get();
		CheckBox vibrate = options.findViewById(R.id.options_vibrate_checkbox);
		CheckBox sound = options.findViewById(R.id.options_sounds_checkbox);
		CheckBox fast = options.findViewById(R.id.options_fast_checkbox);
		assertFalse(vibrate.isChecked());
		assertTrue(sound.isChecked());
		assertTrue(fast.isChecked());

		// Each click writes its preference at once, with no separate save step.
		vibrate.performClick();
		sound.performClick();
		fast.performClick();
		assertTrue(prefs.getBoolean("isVibrate", false));
		assertFalse(prefs.getBoolean("isSound", true));
		assertEquals(0, prefs.getInt("isFast", 1));

		options.findViewById(R.id.btn_back).performClick();
		assertTrue(options.isFinishing());
	}
}
