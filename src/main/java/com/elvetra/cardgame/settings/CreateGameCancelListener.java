/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed.
 */
package com.elvetra.cardgame.settings;

import android.content.DialogInterface;

class CreateGameCancelListener implements DialogInterface.OnClickListener {
	final CreateGamePanel panel;

	CreateGameCancelListener(CreateGamePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
