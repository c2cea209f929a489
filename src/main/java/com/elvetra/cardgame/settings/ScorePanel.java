/*
 * Shows the two point totals and holds the per-team score texts and the reset button of the score
 * view. attach must run before the other methods, which all use the views it looks up. onShow
 * refreshes only while the panel manager reports an active game, and then hides the team score
 * texts. setResetVisible lets callers that hold a SwitchablePanel toggle the reset button.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.model.GameState;

public class ScorePanel extends SwitchablePanel {

	/**
	 * Each array has two slots, indexed 0 and 1 by the loops below.
	 */
	protected TextView[] lastPointsTexts = new TextView[2];
	protected TextView[] totalPointsTexts = new TextView[2];
	protected View resetScoreButton;
	protected TextView[] team0ScoreTexts = new TextView[2];
	protected TextView[] team1ScoreTexts = new TextView[2];

	public ScorePanel() {
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		// Both team containers use the same child ids, so each lookup is scoped to its container
		// first.
		team0ScoreTexts[0] = (TextView) parent.findViewById(ViewIds.scores_teams_0).findViewById(ViewIds.player_0);
		team0ScoreTexts[1] = (TextView) parent.findViewById(ViewIds.scores_teams_0).findViewById(ViewIds.player_1);
		team1ScoreTexts[0] = (TextView) parent.findViewById(ViewIds.scores_teams_1).findViewById(ViewIds.player_0);
		team1ScoreTexts[1] = (TextView) parent.findViewById(ViewIds.scores_teams_1).findViewById(ViewIds.player_1);
		lastPointsTexts[0] = (TextView) parent.findViewById(ViewIds.last_points_0);
		lastPointsTexts[1] = (TextView) parent.findViewById(ViewIds.last_points_1);
		totalPointsTexts[0] = (TextView) parent.findViewById(ViewIds.total_points_0);
		totalPointsTexts[1] = (TextView) parent.findViewById(ViewIds.total_points_1);
		resetScoreButton = parent.findViewById(ViewIds.reset_score_btn);
		resetScoreButton.setOnClickListener(new ResetScoreClickListener());
	}

	@Override
	public void onHide(Activity activity) {
	}

	@Override
	public void onShow(Activity activity) {
		if (CardApp.getGameData().isActive()) {
			refreshLastPoints();
			refreshTotals();
			hideScores(activity);
		}
	}

	protected void refreshTotals() {
		GameState gameState = CardApp.getController().getTableState().getScores();
		for (int i = 0; i < 2; i++)
			totalPointsTexts[i].setText(String.valueOf(gameState.totalScores[i]));
	}

	/**
	 * This method is empty here; because it is protected, a subclass can override it to fill in
	 * the last-points texts.
	 */
	protected void refreshLastPoints() {
	}

	protected void hideScores(Activity activity) {
		for (int i = 0; i < 2; i++) {
			team0ScoreTexts[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < 2; i++) {
			team1ScoreTexts[i].setVisibility(View.GONE);
		}
	}

	@Override
	public void setResetVisible(boolean visible) {
		resetScoreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
