/*
 * Handles the exit dialog's Cancel button by only dismissing the dialog, so the game stays in the
 * state it was paused into.
 */
package com.ixtalin.game.dinokiller;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
