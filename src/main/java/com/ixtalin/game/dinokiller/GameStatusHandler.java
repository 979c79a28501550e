package com.ixtalin.game.dinokiller;

import android.os.Handler;
import android.os.Message;

/**
 * Receives game status from GameView; mode 3 shows the game-over result, mode 4 the game-over ad
 * panel.
 */
final class GameStatusHandler extends Handler {
	final GameView gameView;

	GameStatusHandler(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public final void handleMessage(Message msg) {
		int mode = msg.getData().getInt("gameStatus");
		// Ignores messages once the view has no activity attached.
		if (this.gameView.activity != null) {
			if (mode == 3) {
				GameView.showGameOver(gameView, mode, gameView.game.getSpeedMode(), gameView.game.getDistance());
				GameView.finishActivity(gameView);
			}
			else if (mode == 4)
				gameView.activity.showPanel(4);
		}
	}
}
