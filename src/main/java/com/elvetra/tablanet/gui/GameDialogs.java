/*
 * Supplies the end-of-game dialog with its content from the shared table scene: whether the match
 * is over, whether rating is offered, the title text and a score panel. Each query reads the
 * scene's current state and winnerSeat through TablanetApp, so every answer reflects the table at
 * call time rather than when the dialog was built.
 */
package com.elvetra.tablanet.gui;

import android.app.Activity;

import com.elvetra.cardgame.gui.panels.GameEndDialog;
import com.elvetra.cardgame.settings.SwitchablePanel;
import com.elvetra.tablanet.R;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.layers.ScoreLabels;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.model.TablaRules;

public class GameDialogs extends GameEndDialog {
	
	public GameDialogs (Activity activity) {
		super(activity);
	}
	
	@Override
	public boolean isGameOver() {
		// The dialog is shown once the rules report the match over for the current scores.
		return TablaRules.isMatchFinished (TablanetApp.getTableGui().getState().getScoreResult());
	}
	
	@Override
	public boolean canRate() {
		TableScene gui = TablanetApp.getTableGui();
		// The winning seat is mapped to its team index, so rating is offered only when the rules
		// count that team as round winner.
		return TablaRules.isRoundWinner (gui.getState().getScoreResult(),
				MeldFinder.getTeamIndex (gui.getState().numPlayers, gui.winnerSeat));
	}
	
	@Override
	public String getTitle() {
		String result = "";
		TableScene gui = TablanetApp.getTableGui();
		// A negative winnerSeat means no winner was recorded, so the neutral game-ended title is
		// used instead of a win or lose message.
		if (gui.winnerSeat >= 0) {
			int winnerIndex = MeldFinder.getTeamIndex (gui.getState().numPlayers,
					gui.winnerSeat);
			result = TablanetApp.getApp().getString (
					TablaRules.isRoundWinner (gui.getState().getScoreResult(), winnerIndex) ?
					R.string.you_win :
					R.string.you_lose);
		} else {
			result = TablanetApp.getApp().getString (R.string.game_ended);
		}
		return result;
	}
	
	@Override
	public SwitchablePanel getAdController() {
		return new ScoreLabels();
	}
}
