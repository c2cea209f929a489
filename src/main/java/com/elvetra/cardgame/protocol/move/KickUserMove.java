/*
 * Move naming a player to remove, carried as one token after the move header.
 */
package com.elvetra.cardgame.protocol.move;

import java.util.StringTokenizer;

public class KickUserMove extends Move {
	public KickUserMove() {
		super();
		this.messageName = "KickUser";
	}

	// payload
	public String playerName;
	
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(playerName);
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		// A missing name throws NoSuchElementException, unlike LeaveMove, which leaves playerName
		// unchanged.
		playerName = tokenizer.nextToken();
	}

}
