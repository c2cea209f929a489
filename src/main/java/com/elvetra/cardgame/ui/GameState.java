package com.elvetra.cardgame.ui;

import com.elvetra.cardgame.CardApp;

/**
 * Game-flow state of the client; decides which screen follows a game event. Active from a
 * started round until the game is stopped or left, so after a finished match the scores page
 * still shows its totals.
 */
public abstract class GameState extends PanelManager {

	protected volatile boolean active;

	/**
	 * A round started: the table is shown.
	 */
	public void startRound() {
		active = true;
		dismiss();
	}

	/**
	 * The game was stopped, left or lost: the visible screen follows, or the game page opens.
	 */
	public void reset() {
		// Cleared first, so the refreshed screen already sees the game as inactive.
		active = false;
		// With a screen showing, that screen follows the new state; with none, the game page
		// opens.
		if (getCurrent() != null) {
			refresh();
		} else {
			show(Destination.GAME_PANEL);
		}
	}

	/**
	 * A new match was asked for from the game end dialog.
	 */
	public void restart() {
		active = true;
		dismiss();
	}

	public void resumeGame() {
		dismiss();
	}

	public boolean isActive() {
		return active;
	}

	public boolean isGameInProgress() {
		// Both this and isFinished need active, so after reset neither holds, whatever the table
		// state.
		return active && CardApp.getController().getTableState().running;
	}

	public boolean isFinished() {
		// Active with the table stopped: a finished match whose scores stay shown.
		return active && !CardApp.getController().getTableState().running;
	}
}
