package com.elvetra.cardgame.util;

/**
 * One side of a rating update: its score in the match, its rating before and after.
 */
public class PlayerRating {
	/**
	 * All fields start at 0 until set.
	 */
	public int score;
	public double rating;
	public double newRating;
}
