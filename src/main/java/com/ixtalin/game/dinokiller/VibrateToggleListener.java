/*
 * Plays the click sound, then stores the checkbox state as the boolean "isVibrate" preference.
 * SND_CLICK is one of the sounds that also vibrates, so the toggle can buzz under the current
 * setting.
 */
package com.ixtalin.game.dinokiller;

import android.widget.CompoundButton;

import com.ixtalin.game.dinokiller.core.SoundManager;

final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Prefs prefs;

	VibrateToggleListener(Prefs preference) {
		super();
		this.prefs = preference;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundManager.playSound(SoundManager.SND_CLICK);
		if (isChecked) {
			this.prefs.preferences.edit().putBoolean("isVibrate", true).commit();
		} else {
			this.prefs.preferences.edit().putBoolean("isVibrate", false).commit();
		}
	}
}
