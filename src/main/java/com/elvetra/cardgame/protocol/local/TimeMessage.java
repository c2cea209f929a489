/*
 * Local message holding one long time value; subclasses reuse this encoding and only replace
 * messageName after calling this constructor.
 */
package com.elvetra.cardgame.protocol.local;

import java.util.StringTokenizer;

public class TimeMessage extends LocalMessage {
	public long time;
	public TimeMessage() {
		super();
		messageName = "Time";
	}
	
	@Override
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(time);
		return encoded.toString();
	}

	@Override
	public void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed.substring(1),",");
		// A missing or non-numeric time throws to the caller.
		time = Long.parseLong(tokenizer.nextToken());
	}

}
