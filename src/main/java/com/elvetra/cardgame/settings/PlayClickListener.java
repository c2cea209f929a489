/*
 * Click handler for the play button: when the table's game is not running it logs a start-game
 * move, otherwise it resumes the game through the panel manager.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.protocol.move.MoveFactory;

class PlayClickListener implements View.OnClickListener {
	final PlayPanel panel;

	PlayClickListener(PlayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		TableState tableState = CardApp.getController().getTableState();
		// The running flag is read at click time, the same check PlayPanel uses to choose the play
		// or resume label.
		if (!tableState.running) {
			CardApp.logEntry(MoveFactory.createStartGame());
		} else {
			CardApp.getGameData().resumeGame();
		}
	}
}
