package com.elvetra.cardgame.leaderboard;

/**
 * Takes score reports for the leaderboards.
 */
public interface LeaderboardSink {
	boolean submitScore(ScoreUpdate su);
}
