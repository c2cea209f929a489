/*
 * Base for classes that push player statistics to a score sink. Subclasses implement
 * updateLeaderboards and can call reportStats to send the standard updates.
 */
package com.elvetra.cardgame.leaderboard;

import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsStore;

public abstract class LeaderboardUpdater {
	protected LeaderboardSink target;

	public void setTarget(LeaderboardSink target) {
		this.target = target;
	}

	public abstract void updateLeaderboards();

	/**
	 * The target must be set first. Single-player points are the double plus single totals, so 40
	 * and 25 give 65. The three updates use the event types "points_single_player",
	 * "points_multi_player" and "rating".
	 */
	protected void reportStats(StatsStore ss) {
		int singleplayer = ss.getStat(StatName.TOTAL_POINTS_DOUBLE) + ss.getStat(StatName.TOTAL_POINTS_SINGLE);
		int multiplayer = ss.getStat(StatName.TOTAL_POINTS_MULTIPLAYER);
		int rating = ss.getStat(StatName.RATING_MULTIPLAYER);

		this.target.submitScore(new ScoreUpdate("points_single_player", singleplayer));
		this.target.submitScore(new ScoreUpdate("points_multi_player", multiplayer));
		this.target.submitScore(new ScoreUpdate("rating", rating));
	}

}
