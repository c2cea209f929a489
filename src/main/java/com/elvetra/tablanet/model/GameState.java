/*
 * Match phases kept in MatchState.phase; all but FINISHED and NOT_STARTED count as playing.
 */
package com.elvetra.tablanet.model;

public enum GameState {
	NOT_STARTED, FINISHED, WAIT_TRANSFER_FRIST_CARDS, WAIT_FOR_MOVE, WAIT_FOR_FINISH, WAIT_DEALING
}
