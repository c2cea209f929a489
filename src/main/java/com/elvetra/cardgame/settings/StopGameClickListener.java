/*
 * Click handler for the stop button that logs a stop-game move through CardApp.logEntry;
 * GameControlPanel decides when the button is visible.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.MoveFactory;

class StopGameClickListener implements View.OnClickListener {
	final GameControlPanel panel;

	StopGameClickListener(GameControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		CardApp.logEntry(MoveFactory.createStopGame());
	}
}
