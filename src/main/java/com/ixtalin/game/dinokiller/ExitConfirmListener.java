/*
 * Handles the exit dialog's Yes button: it closes the dialog, then sets the game view to state 3,
 * which is the value the status handler treats as game over.
 */
package com.ixtalin.game.dinokiller;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.gameView.setGameState(3);
	}

}
