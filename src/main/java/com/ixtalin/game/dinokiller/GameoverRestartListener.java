package com.ixtalin.game.dinokiller;

import android.view.View;

final class GameoverRestartListener implements View.OnClickListener {
	final GameoverActivity activity;

	GameoverRestartListener(GameoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The market page is opened first, then the rating saved, and the rate popup dismissed last.
		GameoverActivity.openMarketPage(activity);
		GameoverActivity.saveRated(activity);
		this.activity.ratePopup.dismiss();
	}
}
