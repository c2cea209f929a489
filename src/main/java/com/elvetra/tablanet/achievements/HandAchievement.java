/*
 * Loads the saved stats store from the running app and hands it to the inherited reportStats when
 * leaderboards are updated, adding no entries of its own.
 */
package com.elvetra.tablanet.achievements;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.leaderboard.LeaderboardUpdater;
import com.elvetra.cardgame.model.StatsManager;
import com.elvetra.cardgame.model.StatsStore;

/**
 * Reports the stored stats to the leaderboard updater.
 */
public class HandAchievement extends LeaderboardUpdater {

	@Override
	public void updateLeaderboards() {

		StatsStore stats = StatsManager.loadStats(CardApp.getInstance(),
				CardApp.getInstance().eventBus.statsClass,
				CardApp.keyBytes);

		reportStats(stats);
	}
}
