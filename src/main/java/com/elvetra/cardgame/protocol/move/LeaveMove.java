package com.elvetra.cardgame.protocol.move;

import java.util.StringTokenizer;

/**
 * Target user in playerName; a missing payload leaves it unchanged instead of throwing.
 */
public class LeaveMove extends Move {
	public LeaveMove() {
		super();
		this.messageName = "Leave";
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
		if (tokenizer.hasMoreTokens()) {
			playerName = tokenizer.nextToken();
		}
	}

}
