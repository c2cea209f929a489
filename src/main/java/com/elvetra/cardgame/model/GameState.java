package com.elvetra.cardgame.model;

import java.util.List;
import java.util.Map;

public abstract class GameState {
	/**
	 * Both arrays are indexed by player seat, with Game.MAX_PLAYERS slots.
	 */
	public int[] lastScores = new int[Game.MAX_PLAYERS];
	public int[] totalScores = new int[Game.MAX_PLAYERS];
	
	/**
	 * restoreState is expected to accept the map that saveState produces.
	 */
	public abstract Map<String,String> saveState();
	
	public abstract void restoreState(Map<String,String> mapValues);
	
	public abstract String serialize();
	
	/**
	 * Reads the block serialize writes and returns the text that follows it.
	 */
	public abstract String deserialize(String s);
	
	public abstract List<String> getKeys();
	
	/**
	 * The local player's rating, kept by the client between games.
	 */
	public float rating;
	
	public float getRating() {
		return rating;
	}
	
	public void setRating(float rating) {
		this.rating = rating;
	}
	
	/**
	 * The lead of the first team (seat 0's side) in the totals.
	 */
	public int getValue() {
		return totalScores[0] - totalScores[1];
	}
}
