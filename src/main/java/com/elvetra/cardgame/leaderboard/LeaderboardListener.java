package com.elvetra.cardgame.leaderboard;

/**
 * Told when a leaderboard's score changed.
 */
public interface LeaderboardListener {
	/**
	 * Session saves the state of every leaderboard on each call, whichever board changed.
	 */
	void onLeaderboardUpdated(Leaderboard board);
}
