/*
 * Holds the seat limit that Game copies into MAX_PLAYERS.
 */
package com.elvetra.cardgame.model;

public class GameConfig {
	public static final int MAX_PLAYERS = 4;
}
