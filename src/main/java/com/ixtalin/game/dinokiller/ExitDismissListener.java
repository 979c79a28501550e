/*
 * Registered as the exit dialog's dismiss callback; onDismiss has an empty body, so closing the
 * dialog triggers nothing further here.
 */
package com.ixtalin.game.dinokiller;

import android.content.DialogInterface;

final class ExitDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	ExitDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		
	}

}
