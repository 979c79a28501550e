/*
 * Plays the click sound, then stores the checkbox state under the integer key "isFast" in the
 * Prefs screen's preferences: 1 when checked and 0 when unchecked.
 */
package com.ixtalin.game.dinokiller;

import android.widget.CompoundButton;

import com.ixtalin.game.dinokiller.core.SoundManager;

final class FastToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Prefs prefs;

	FastToggleListener(Prefs preference) {
		super();
		this.prefs = preference;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundManager.playSound(SoundManager.SND_CLICK);
		if (isChecked) {
			this.prefs.preferences.edit().putInt("isFast", 1).commit();
		} else {
			this.prefs.preferences.edit().putInt("isFast", 0).commit();
		}
	}
}
