package com.elvetra.cardgame.controller;

import com.elvetra.cardgame.protocol.move.Move;

/**
 * Receives the moves posted on the client message bus, already parsed.
 */
public interface CommListener {
	/**
	 * Runs on the bus thread. If it throws, the failure is logged and the move is dropped.
	 */
	void processMove(Move move);
}
