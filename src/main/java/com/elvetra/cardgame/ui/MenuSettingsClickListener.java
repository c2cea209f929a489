/*
 * Menu click handler for the SETTINGS page; navigateTo does nothing without an activity or a
 * registered screen.
 */
package com.elvetra.cardgame.ui;

import android.view.View;

import com.elvetra.cardgame.CardApp;

class MenuSettingsClickListener implements View.OnClickListener {
	final MainMenuPanel panel;

	MenuSettingsClickListener(MainMenuPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		CardApp.getGameData().navigateTo(Destination.SETTINGS);
	}
}
