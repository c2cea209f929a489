package com.elvetra.cardgame.leaderboard;

/**
 * One achievement progress report: with an increment above 0 the progress grows by it, otherwise
 * value is the reached total.
 */
public class LeaderboardEntry {
	public String id;
	public int value;
	public int increment;

	public LeaderboardEntry(String id, int value, int increment) {
		this.id = id;
		this.value = value;
		this.increment = increment;
	}
}
