/*
 * Menu click handler asking for the FACEBOOK page; navigateTo ignores it because that destination
 * is disabled.
 */
package com.elvetra.cardgame.ui;

import android.view.View;

import com.elvetra.cardgame.CardApp;

class MenuFacebookClickListener implements View.OnClickListener {
	final MainMenuPanel panel;

	MenuFacebookClickListener(MainMenuPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		CardApp.getGameData().navigateTo(Destination.FACEBOOK);
	}
}
