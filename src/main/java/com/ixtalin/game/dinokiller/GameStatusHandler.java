package com.ixtalin.game.dinokiller;

import android.os.Handler;
import android.os.Message;

/**
 * Receives game status from GameView; game state 3 shows the game-over result, 4 the game-over ad
 * panel.
 */
final class GameStatusHandler extends Handler {
	final GameView gameView;

	GameStatusHandler(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public final void handleMessage(Message msg) {
		int gameState = msg.getData().getInt("gameStatus");
		// Ignores messages once the view has no activity attached.
		if (this.gameView.activity != null) {
			if (gameState == 3) {
				GameView.showGameOver(gameView, gameState, gameView.game.getSpeedMode(), gameView.game.getDistance());
				GameView.finishActivity(gameView);
			}
			else if (gameState == 4)
				gameView.activity.showPanel(4);
		}
	}
}
