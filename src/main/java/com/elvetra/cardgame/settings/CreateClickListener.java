/*
 * Click handler that opens the create-game dialog of the CreateGamePanel it was built with.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
	final CreateGamePanel panel;

	CreateClickListener(CreateGamePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.showCreateGameDialog();
	}
}
