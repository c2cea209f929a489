/*
 * Click handler for the right navigation button: it asks the panel manager for its next
 * destination and navigates there, so the manager alone decides the page order.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ui.PanelManager;

class NextPageListener implements View.OnClickListener {

	final NavigationPanel panel;

	NextPageListener(NavigationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		PanelManager gameData = CardApp.getGameData();
		gameData.navigateTo(gameData.getNext());
	}

}
