/*
 * Leaves the current game: it records a leave move for the table's game name and local player name
 * through CardApp.logEntry, then navigates straight to the multiplayer destination without waiting
 * for any reply.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.ui.Destination;

class LeaveGameClickListener implements View.OnClickListener {
	final GameControlPanel panel;

	LeaveGameClickListener(GameControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		TableState ts = CardApp.getController().getTableState();
		CardApp.logEntry(MoveFactory.createLeave(ts.gameName, ts.localPlayerName));
		CardApp.getGameData().navigateTo(Destination.MULTIPLAYER);
	}
}
