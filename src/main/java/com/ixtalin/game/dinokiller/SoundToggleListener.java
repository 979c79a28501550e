/*
 * Plays the click sound, then stores the checkbox state as the boolean "isSound" preference. It
 * only saves the value and does not call SoundManager.setSoundEnabled itself.
 */
package com.ixtalin.game.dinokiller;

import android.widget.CompoundButton;

import com.ixtalin.game.dinokiller.core.SoundManager;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Prefs prefs;

	SoundToggleListener(Prefs preference) {
		super();
		this.prefs = preference;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundManager.playSound(SoundManager.SND_CLICK);
		if (isChecked) {
			this.prefs.preferences.edit().putBoolean("isSound", true).commit();
		} else {
			this.prefs.preferences.edit().putBoolean("isSound", false).commit();
		}
	}
}
