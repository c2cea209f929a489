/*
 * Turns the game's stats into four achievement reports: games and wins, each for single player and
 * for multiplayer. Subclasses decide when to report, and setTarget must be called before
 * reportStats.
 */
package com.elvetra.cardgame.leaderboard;

import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsStore;

/**
 * Reports the game's stats as achievement progress.
 */
public abstract class AchievementUpdater {
	protected AchievementSink target;

	public void setTarget(AchievementSink target) {
		this.target = target;
	}

	public abstract void updateClearanceStats();

	protected void reportStats(StatsStore ss) {
		// Single and double games count together as single player, so 4 single plus 3 double games
		// are reported as 7.
		int singleGames = ss.getStat(StatName.TOTAL_GAMES_PLAYED_SINGLE) + ss.getStat(StatName.TOTAL_GAMES_PLAYED_DOUBLE);
		int multiGames = ss.getStat(StatName.TOTAL_GAMES_PLAYED_MULTIPLAYER);
		int singleWins = ss.getStat(StatName.TOTAL_WINS_SINGLE) + ss.getStat(StatName.TOTAL_WINS_DOUBLE);
		int multiWins = ss.getStat(StatName.TOTAL_WINS_MULTIPLAYER);

		// An increment of 0 makes each value a reached total, and AchievementManager keeps the
		// larger of it and the stored progress.
		this.target.reportStats(new LeaderboardEntry("total_games_single_player", singleGames, 0));
		this.target.reportStats(new LeaderboardEntry("total_games_multi_player", multiGames, 0));
		this.target.reportStats(new LeaderboardEntry("total_wins_single_player", singleWins, 0));
		this.target.reportStats(new LeaderboardEntry("total_wins_multi_player", multiWins, 0));
	}
}
