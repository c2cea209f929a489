/*
 * Switches between modes on click: from single player it starts multiplayer; otherwise it returns
 * to single player and logs a zero-duration connected_changed notification, as
 * DisconnectClickListener does.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.util.AppUtils;

class MultiplayerClickListener implements View.OnClickListener {

	final MultiplayerPanel panel;

	MultiplayerClickListener(MultiplayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// The single-player flag is read at click time, not taken from the button's label.
		if (CardApp.getInstance().singlePlayer) {
			AppUtils.startMultiplayer();
		} else {
			AppUtils.startSingleplayer();
			CardApp.logWithDuration(LocalMessageFactory.createNotification(
				"connected_changed", "").serialize(), 0L);
		}
	}
}
