package com.elvetra.cardgame.protocol.move;

import java.util.StringTokenizer;

/**
 * Target user in userName3; a missing payload leaves it unchanged instead of throwing.
 */
public class LeaveMove extends Move {
	public LeaveMove() {
		super();
		this.messageName = "Leave";
	}

	// payload
	public String userName3;
	
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(userName3);
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		if (tokenizer.hasMoreTokens()) {
			userName3 = tokenizer.nextToken();
		}
	}

}
