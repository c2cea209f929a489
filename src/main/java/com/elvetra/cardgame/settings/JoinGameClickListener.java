package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.util.Prefs;

/**
 * Joins a listed server game the way the client joins a game it created.
 */
class JoinGameClickListener implements View.OnClickListener {
	final ServerGamesPanel panel;
	final String gameName;

	JoinGameClickListener(ServerGamesPanel panel, String gameName) {
		this.panel = panel;
		this.gameName = gameName;
	}

	@Override
	public void onClick(View v) {
		// The game name and token travel as given; the token is the one SettingsPanel sets from
		// the player name.
		CardApp.logEntry(MoveFactory.createJoin(gameName, Prefs.getUserToken(), -1, CardApp.getInstance().themes.getToken()));
	}
}
