/*
 * Click handler that fills and shows the panel's player list pop-up through open.
 */
package com.elvetra.tablanet.gui.panel;

import android.view.View;

class OpenPlayersListener implements View.OnClickListener {
	final PlayerInfoPanel panel;

	OpenPlayersListener(PlayerInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.open();
	}
}
