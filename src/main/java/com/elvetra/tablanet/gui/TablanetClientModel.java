/*
 * Client copy of the game status, filled by parsing colon-separated server strings. It also keeps
 * the score result and the playing flag derived from the phase.
 */
package com.elvetra.tablanet.gui;

import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.tablanet.model.GameState;
import com.elvetra.tablanet.model.ScoreResult;
import com.elvetra.tablanet.model.TablaRules;

import java.util.StringTokenizer;

public class TablanetClientModel extends TableState {

	public GameState phase;
	private ScoreResult scores = new ScoreResult();

	@Override
	public com.elvetra.cardgame.model.GameState getScores() {
		return getScoreResult();
	}

	public TablanetClientModel() {
		TablaRules.fillDeck(deck);
	}

	/**
	 * Server format: "PHASE:NUM_PLAYERS:POSITION"
	 * 
	 */
	@Override public void parseStatus(String status) {
		StringTokenizer tok = new StringTokenizer(status, ":");
		// For example, "WAIT_FOR_MOVE:4:2" sets the phase, four players and player 2. On a bad
		// token the error is logged, and fields parsed before it keep their new values.
		try {
			phase = GameState.valueOf(tok.nextToken());
			numPlayers = Integer.parseInt(tok.nextToken());
			currentPlayer = Integer.parseInt(tok.nextToken());
		} catch (Exception e) {			
			AppLog.error("ClientModel", "Problem", e);
		}
	}

	@Override public void parseScores(String message) {
		StringTokenizer tok = new StringTokenizer(message, ":");
		// Unlike in parseStatus, errors here are not caught and reach the caller.
		currentPlayer = Integer.parseInt(tok.nextToken());
		scores.parseCurrent(tok.nextToken());
	}

	@Override public int parseRound(String game) {
		return Integer.parseInt(new StringTokenizer(game, ":").nextToken());
	}

	@Override public int parseSpecial(String special) {
		// The argument is ignored, and the stored specialValue is returned.
		return specialValue;
	}

	public ScoreResult getScoreResult() {
		return scores;
	}

	@Override
	public int getCardsPerDeal() {
		return 6;
	}

	@Override
	public void updateCardPoints() {
		running = TablaRules.isPlaying(phase);
	}
	
}
