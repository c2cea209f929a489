/*
 * Move that reports a success flag and a message after the move header.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.util.TokenUtils;

import java.util.StringTokenizer;

public class ResultsMove extends Move {
	public ResultsMove() {
		super();
		this.messageName = "Results";
	}

	// payload
	public boolean success;
	public String message;
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(success);
		encoded.append(",").append(message);
		return encoded.toString();
	}

	public  void deserialize(String messageString) {
		String parsed = parseHeader(messageString);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed.substring(1),",");
		success = Boolean.parseBoolean(tokenizer.nextToken());
		// message keeps all text after the flag, commas included, with one leading comma removed;
		// a flag other than 'true' in any letter case reads as false.
		message = TokenUtils.remainder(tokenizer).replaceFirst("^,", "");
	}

	
}
