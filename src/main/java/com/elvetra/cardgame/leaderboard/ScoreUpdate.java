/*
 * Carries one score value and the key that Leaderboard.applyScore compares with each board's event
 * type.
 */
package com.elvetra.cardgame.leaderboard;

public class ScoreUpdate {
	public String leaderboardId;
	public int value;
	
	public ScoreUpdate(String leaderboardId, int value) {
		this.leaderboardId = leaderboardId;
		this.value = value;
	}
}
