package com.elvetra.cardgame.ui;

/**
 * The application's navigation and game-flow object (CardApp.gameData).
 */
public class GameData extends GameState {

	/**
	 * Adds nothing to GameState; it is the concrete class CardApp.gameData holds.
	 */
	public GameData() {
	}
}
