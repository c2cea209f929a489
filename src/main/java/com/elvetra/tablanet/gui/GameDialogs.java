package com.elvetra.tablanet.gui;

import android.app.Activity;

import com.elvetra.cardgame.gui.dialog.DialogsBase;
import com.elvetra.cardgame.settings.SwitchablePanel;
import com.elvetra.tablanet.R;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.layers.ScoreLabels;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.model.TablaRules;

public class GameDialogs extends DialogsBase {
	
	public GameDialogs (Activity activity) {
		super(activity);
	}
	
	@Override
	public boolean canContinue() {
		// The dialog allows continuing according to what the rules report for the current players.
		return TablaRules.clearGameState (TablanetApp.getTableGui().getState().getPlayers());
	}
	
	@Override
	public boolean canRestart() {
		return TablaRules.isRoundWinner (TablanetApp.getTableGui()
				.getState().getPlayers(),
				TablanetApp.getTableGui().winnerSeat);
	}
	
	@Override
	public String getResultText() {
		String result = "";
		TableScene gui = TablanetApp.getTableGui();
		// A negative winnerSeat means no winner, so the neutral end message is shown instead.
		if (gui.winnerSeat >= 0) {
			// The seat is converted to a team index before asking whether that team won the round.
			int winnerIndex = MeldFinder.getTeamIndex (gui.getState().playerCount,
					gui.winnerSeat);
			result = TablanetApp.getApp().getString (
					TablaRules.isRoundWinner (gui.getState().getPlayers(), winnerIndex) ?
					R.string.you_win :
					R.string.you_lose);
		} else {
			result = TablanetApp.getApp().getString (R.string.game_ended);
		}
		return result;
	}
	
	@Override
	public SwitchablePanel createRules() {
		return new ScoreLabels();
	}
}
