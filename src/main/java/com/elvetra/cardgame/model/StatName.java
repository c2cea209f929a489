/*
 * Each saved statistic carries a group number and a default value kept as text, both read back
 * through the two getters.
 */
package com.elvetra.cardgame.model;

/**
 * The saved statistics. Group 0 is one against one, 1 two against two, 2 multiplayer.
 */
public enum StatName {
	TOTAL_GAMES_PLAYED_SINGLE(0, "0"),
	TOTAL_POINTS_SINGLE(0, "0"),
	TOTAL_LETTERS_SINGLE(0, "0"),
	TOTAL_WINS_SINGLE(0, "0"),
	HIGHEST_POINTS_IN_MATCH_SINGLE(0, "0"),
	HIGHEST_LETTERS_IN_MATCH_SINGLE(0, "0"),
	TOTAL_GAMES_PLAYED_DOUBLE(1, "0"),
	TOTAL_POINTS_DOUBLE(1, "0"),
	TOTAL_LETTERS_DOUBLE(1, "0"),
	TOTAL_WINS_DOUBLE(1, "0"),
	HIGHEST_POINTS_IN_MATCH_DOUBLE(1, "0"),
	HIGHEST_LETTERS_IN_MATCH_DOUBLE(1, "0"),
	/**
	 * The rating is the only statistic whose default is not "0"; multiplayer has no
	 * highest-letters entry, unlike the other two groups.
	 */
	RATING_MULTIPLAYER(2, "1500"),
	TOTAL_GAMES_PLAYED_MULTIPLAYER(2, "0"),
	TOTAL_POINTS_MULTIPLAYER(2, "0"),
	TOTAL_LETTERS_MULTIPLAYER(2, "0"),
	TOTAL_WINS_MULTIPLAYER(2, "0"),
	HIGHEST_POINTS_IN_MATCH_MULTIPLAYER(2, "0");

	private final int group;
	private final String defaultValue;

	StatName(int group, String defaultValue) {
		this.group = group;
		this.defaultValue = defaultValue;
	}

	public int getGroup() {
		return group;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
