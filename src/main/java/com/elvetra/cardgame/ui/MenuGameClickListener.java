package com.elvetra.cardgame.ui;

import android.view.View;

import com.elvetra.cardgame.CardApp;

/**
 * Back to the table while a game runs, else the game page.
 */
class MenuGameClickListener implements View.OnClickListener {
	final MainMenuPanel panel;

	MenuGameClickListener(MainMenuPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		GameState gameData = CardApp.getGameData();
		// A finished game is not in progress, so it opens the game page.
		if (gameData.isGameInProgress()) {
			gameData.resumeGame();
		} else {
			gameData.navigateTo(Destination.GAME_PANEL);
		}
	}
}
