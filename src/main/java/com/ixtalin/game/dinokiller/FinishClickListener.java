/*
 * On each click, plays the click sound and then finishes the Prefs screen it was built with.
 */
package com.ixtalin.game.dinokiller;

import android.view.View;

import com.ixtalin.game.dinokiller.core.SoundManager;

final class FinishClickListener implements View.OnClickListener {
	final Prefs prefs;

	FinishClickListener(Prefs preference) {
		super();
		this.prefs = preference;
	}

	public final void onClick(View view) {
		SoundManager.playSound(SoundManager.SND_CLICK);
		this.prefs.finish();
	}
}
