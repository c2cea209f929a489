/*
 * Move that sets one named game value, written as a key and then a float after the move header.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.common.log.AppLog;

import java.util.StringTokenizer;

public class ModifyGameMove extends Move {
	public ModifyGameMove() {
		super();
		this.messageName = "ModifyGame";
	}

	// Payload
	public float value;
	public String key;

	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		// The key goes first although value is declared first, and deserialize reads in the same
		// order; a float such as 1.5 is written as 1.5 and read back by Float.parseFloat.
		encoded.append(",").append(key);
		encoded.append(",").append(value);
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		// Failures are logged and leave the unread fields as they were.
		try {
			key = tokenizer.nextToken();
			value = Float.parseFloat(tokenizer.nextToken());
		} catch (Exception e) {
			AppLog.error("ModifyGameMove", "Problem", e);
		}
	}

}
