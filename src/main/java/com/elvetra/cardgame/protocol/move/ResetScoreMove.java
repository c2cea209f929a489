/*
 * Move with no payload: its wire form is the move header alone, and deserialize reads the header
 * and ignores anything after it.
 */
package com.elvetra.cardgame.protocol.move;

public class ResetScoreMove extends Move {
	public ResetScoreMove() {
		super();
		this.messageName = "ResetScore";
	}

	public String serialize() {
		return this.encodeHeader();
	}

	public  void deserialize(String message) {
		// note null deserialize
		this.parseHeader(message);
	}

}
