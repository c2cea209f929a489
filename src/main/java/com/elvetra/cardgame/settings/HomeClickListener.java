/*
 * Click handler for the navigation bar's home button; it asks the panel manager from
 * CardApp.getGameData to navigate to the home destination.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ui.Destination;

class HomeClickListener implements View.OnClickListener {

	final NavigationPanel panel;

	HomeClickListener(NavigationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		CardApp.getGameData().navigateTo(Destination.HOME);
	}

}
