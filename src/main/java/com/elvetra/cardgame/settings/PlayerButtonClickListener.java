/*
 * Handles a tap on a seat button, whose tag holds the seat number as text, by standing up, sitting
 * down or switching seats relative to the controller's current seat.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;

class PlayerButtonClickListener implements View.OnClickListener {

	final PlayerListPanel panel;

	PlayerButtonClickListener(PlayerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		int oldSelection = CardApp.getController().currentSeat;
		int newSelection = Integer.parseInt(String.valueOf(v.getTag()));
		if (oldSelection == newSelection) {
			panel.deselectPlayer(newSelection);
		} else if (oldSelection < 0) {
			panel.selectPlayer(newSelection);
		} else {
			// switching seats: leave the old one first
			panel.deselectPlayer(oldSelection);
			panel.selectPlayer(newSelection);
		}
	}
}
