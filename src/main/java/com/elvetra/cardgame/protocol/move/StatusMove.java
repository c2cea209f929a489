/*
 * Move carrying a status code and free-text details after the move header.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.util.TokenUtils;

import java.util.StringTokenizer;

public class StatusMove extends Move {
	public StatusMove() {
		super();
		this.messageName = "Status";
	}

	// payload
	public String details;
	/**
	 * Stays -1 unless set, since createStatus fills only details.
	 */
	public int statusCode=-1;
	
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(statusCode);
		encoded.append(",").append(details);
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		statusCode = Integer.parseInt(tokenizer.nextToken());
		// details takes all the remaining text, commas included, with one leading comma removed; a
		// missing or non-integer code throws before it.
		details = TokenUtils.remainder(tokenizer).replaceFirst("^,", "");
	}

}
