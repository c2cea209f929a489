/*
 * Play state for one match: the phase plus the inherited player count and current seat, with the
 * player count defaulting to 2.
 */
package com.elvetra.tablanet.model;

import com.elvetra.cardgame.model.PlayState;

public class MatchState extends PlayState {

	public GameState phase = GameState.NOT_STARTED;

	public MatchState() {
		playerCount = 2;
	}

	@Override
	public boolean isPlaying() {
		return TablaRules.isPlaying(phase);
	}

	/**
	 * Every field is followed by the divider, so with ":" the result looks like
	 * "WAIT_FOR_MOVE:2:1:".
	 */
	public String serialize(String divider) {
		StringBuilder sb = new StringBuilder();
		sb.append(phase.name()).append(divider);
		sb.append(playerCount).append(divider);
		sb.append(currentSeat).append(divider);
		return sb.toString();
	}
}
