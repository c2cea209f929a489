/*
 * Click handler that hides the panel's player list pop-up by calling its close.
 */
package com.elvetra.tablanet.gui.panel;

import android.view.View;

class ClosePlayersListener implements View.OnClickListener {
	final PlayerInfoPanel panel;

	ClosePlayersListener(PlayerInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.close();
	}
}
