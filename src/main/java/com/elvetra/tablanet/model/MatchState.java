package com.elvetra.tablanet.model;

import com.elvetra.cardgame.model.PlayState;

public class MatchState extends PlayState {

	public GameState state = GameState.NOT_STARTED;

	public MatchState() {
		playerCount = 2;
	}

	@Override
	public boolean isPlaying() {
		return TablaRules.isPlaying(state);
	}

	public String serialize(String divider) {
		StringBuilder sb = new StringBuilder();
		// Uses the enum name, so renaming a GameState constant changes the wire format.
		sb.append(state.name()).append(divider);
		sb.append(playerCount).append(divider);
		sb.append(round).append(divider);
		return sb.toString();
	}
}
