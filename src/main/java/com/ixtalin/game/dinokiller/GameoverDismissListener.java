/*
 * Click handler that closes the game-over activity's rate popup and does nothing else.
 */
package com.ixtalin.game.dinokiller;

import android.view.View;

final class GameoverDismissListener implements View.OnClickListener {
	final GameoverActivity activity;

	GameoverDismissListener(GameoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.ratePopup.dismiss();
	}
}
