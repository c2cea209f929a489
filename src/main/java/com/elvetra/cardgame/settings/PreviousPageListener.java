/*
 * Click handler for the left navigation button: it asks the panel manager for its previous
 * destination and navigates there.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ui.PanelManager;

class PreviousPageListener implements View.OnClickListener {

	final NavigationPanel panel;

	PreviousPageListener(NavigationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		PanelManager gameData = CardApp.getGameData();
		gameData.navigateTo(gameData.getPrevious());
	}
}
