/*
 * Move with no payload that is just the move header; deserialize reads the header and nothing
 * else.
 */
package com.elvetra.cardgame.protocol.move;

public class StartGameMove extends Move {
	public StartGameMove() {
		super();
		this.messageName = "StartGame";
	}

	public String serialize() {
		return this.encodeHeader();
	}

	public  void deserialize(String message) {
		this.parseHeader(message);
	}

}
