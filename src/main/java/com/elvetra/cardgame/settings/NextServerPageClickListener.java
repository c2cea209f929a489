/*
 * Grows the shared page value of the server games panel by 20 and requests the games list again
 * with it; for example, 20 becomes 40.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;

class NextServerPageClickListener implements View.OnClickListener {

	final ServerGamesPanel panel;

	NextServerPageClickListener(ServerGamesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.page += 20;
		CardApp.log(ServerMessageParser.listGames(panel.page).serialize());
	}
}
