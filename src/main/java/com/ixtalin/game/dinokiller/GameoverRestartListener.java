package com.ixtalin.game.dinokiller;

import android.view.View;

final class GameoverRestartListener implements View.OnClickListener {
	final GameoverActivity activity;

	GameoverRestartListener(GameoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Restart is handled first, then finished, and the rate popup dismissed last.
		GameoverActivity.openMarketPage(activity);
		GameoverActivity.saveRated(activity);
		this.activity.ratePopup.dismiss();
	}
}
