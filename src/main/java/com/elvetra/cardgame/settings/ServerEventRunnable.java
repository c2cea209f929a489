/*
 * Applies one incoming message to a PlayerListPanel on the UI thread. A player-count change or a
 * connected_changed notification rebuilds the seat rows, while a game_join_changed or
 * positions_changed notification only rebinds the existing buttons. Anything else, including
 * non-local messages, is ignored.
 */
package com.elvetra.cardgame.settings;

import com.elvetra.cardgame.protocol.local.LocalMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.local.NotificationMessage;

class ServerEventRunnable implements Runnable {

	final PlayerListPanel panel;
	final String message;

	ServerEventRunnable(PlayerListPanel panel, String message) {
		this.panel = panel;
		this.message = message;
	}

	@Override
	public void run() {
		if (LocalMessage.isLocalMessage(message)) {
			LocalMessage localMessage = LocalMessageFactory.parseMessage(message);
			// Rows are rebuilt only when the number of seats may have changed; the other cases
			// keep the layout.
			if ("NumPlayersChanged".equals(localMessage.messageName))
				panel.updatePlayerRows(panel.ownerActivity);
			else if (NotificationMessage.hasTitle(localMessage, "connected_changed"))
				panel.updatePlayerRows(panel.ownerActivity);
			else if (NotificationMessage.hasTitle(localMessage, "game_join_changed"))
				panel.updatePlayerButtons(panel.ownerActivity);
			else if (NotificationMessage.hasTitle(localMessage, "positions_changed"))
				panel.updatePlayerButtons(panel.ownerActivity);

		}
	}
}
