/*
 * Click handler that switches the app to single player and then passes a local connected_changed
 * notification with an empty body to CardApp.logWithDuration with zero duration.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.util.AppUtils;

class DisconnectClickListener implements View.OnClickListener {

	final DisconnectPanel panel;

	DisconnectClickListener(DisconnectPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		AppUtils.startSingleplayer();

		CardApp.logWithDuration(LocalMessageFactory.createNotification(
			"connected_changed", "").serialize(), 0L);
	}
}
