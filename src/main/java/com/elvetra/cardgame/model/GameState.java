package com.elvetra.cardgame.model;

import java.util.List;
import java.util.Map;

public abstract class GameState {
	/**
	 * Both arrays are indexed by player seat, with Game.MAX_PLAYERS slots.
	 */
	public int[] roundScores = new int[Game.MAX_PLAYERS];
	public int[] totalScores = new int[Game.MAX_PLAYERS];
	
	/**
	 * restoreState is expected to accept the map that saveState produces.
	 */
	public abstract Map<String,String> saveState();
	
	public abstract void restoreState(Map<String,String> mapValues);
	
	public abstract String getTitle();
	
	public abstract List<String> getPlayerNames();
	
	public abstract String localize(String sMsgFormat);
}
