/*
 * Click handler for a kick button in the player list. It sends a kick move for the stored player
 * name, then closes the pop-up.
 */
package com.elvetra.tablanet.gui.panel;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.MoveFactory;

/**
 * The host removes a player from the table.
 */
class KickClickListener implements View.OnClickListener {
	final PlayerInfoPanel panel;
	final String playerName;

	KickClickListener(PlayerInfoPanel panel, String playerName) {
		this.panel = panel;
		this.playerName = playerName;
	}

	@Override
	public void onClick(View v) {
		CardApp.logEntry(MoveFactory.createKickUser(playerName));
		panel.close();
	}
}
