/*
 * Supplies seat labels and highlighting for two teams, reading the scores from the table state.
 */
package com.elvetra.tablanet.gui;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.TeamLabelProvider;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.model.ScoreResult;

class PlayerLabelProvider extends TeamLabelProvider {

	final GuiActivity activity;
	
	PlayerLabelProvider(GuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getLabel(int player) {
		ScoreResult scores = TablanetApp.getTableGui().getState().getScoreResult();
		// The label is the current score followed by the letters in brackets, so 12 and 3 give "12
		// (3)".
		return scores.currentScores[player] +
					" (" + scores.currentLetters[player] + ")";
	}
	
	@Override
	public int getTeamCount() {
		return 2;
	}
	
	@Override
	 protected boolean isHighlighted(int player) {
		TableState state = CardApp.getController().getTableState();
		// The argument is compared with a team index, so the whole team of the current player is
		// highlighted.
		return MeldFinder.getTeamIndex(state.numPlayers, state.currentPlayer) == player;
	}
}
