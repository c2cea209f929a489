/*
 * Resets the shared page value of the server games panel to 20 and requests the games list again,
 * undoing any growth from the more-games button.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;

class ResetPageClickListener implements View.OnClickListener {

	final ServerGamesPanel panel;

	ResetPageClickListener(ServerGamesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.page = 20;
		CardApp.log(ServerMessageParser.listGames(panel.page).serialize());
	}
}
