/*
 * Click handler for the go-to-game button; it asks the panel manager returned by
 * CardApp.getGameData to navigate to the game panel.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ui.Destination;

class GotoGameClickListener implements View.OnClickListener {

	final ServerGamesPanel panel;

	GotoGameClickListener(ServerGamesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		CardApp.getGameData().navigateTo(Destination.GAME_PANEL);
	}
}
