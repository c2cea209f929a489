/*
 * Loads the saved stats, passes them to the inherited reportStats, then sends two leaderboard
 * entries: single-player clearances, summed from the double and single letter totals, and the
 * multiplayer letter total. recordTakeHand separately sends one take_hand entry with the third
 * argument set to 1.
 */
package com.elvetra.tablanet.achievements;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.leaderboard.AchievementUpdater;
import com.elvetra.cardgame.leaderboard.LeaderboardEntry;
import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsManager;
import com.elvetra.cardgame.model.StatsStore;

/**
 * Reports the stored stats and the clearance totals as achievement progress.
 */
public class ClearanceAchievement extends AchievementUpdater {

	@Override
	public void updateClearanceStats() {

		StatsStore stats = StatsManager.loadStats(CardApp.getInstance(),
				CardApp.getInstance().eventBus.statsClass,
				CardApp.keyBytes);

		reportStats(stats);

		// Example: a double total of 3 and a single total of 4 give 7 single-player clearances.
		int singlePlayerClears = stats.getStat(StatName.TOTAL_LETTERS_DOUBLE) + stats.getStat(StatName.TOTAL_LETTERS_SINGLE);
		int multiPlayerClears = stats.getStat(StatName.TOTAL_LETTERS_MULTIPLAYER);

		target.reportStats(new LeaderboardEntry("total_clearances_single_player", singlePlayerClears, 0));
		target.reportStats(new LeaderboardEntry("total_clearances_multi_player", multiPlayerClears, 0));
	}

	public void recordTakeHand() {
		target.reportStats(new LeaderboardEntry("take_hand", 0, 1));
	}
}
