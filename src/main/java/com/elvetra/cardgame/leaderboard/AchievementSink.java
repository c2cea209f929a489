package com.elvetra.cardgame.leaderboard;

/**
 * Takes achievement progress reports.
 */
public interface AchievementSink {
	/**
	 * true when some achievement's progress or unlock state changed.
	 */
	boolean reportStats(LeaderboardEntry e);
}
