package com.elvetra.cardgame.model;

/**
 * Phase side of a table: how many play, whose turn it is.
 */
public abstract class PlayState {
	public int playerCount;
	/**
	 * RoomController reads this to find computer turns and to accept Timeout moves.
	 */
	public int currentSeat;
	public int firstSeat;

	public abstract boolean isPlaying();
}
