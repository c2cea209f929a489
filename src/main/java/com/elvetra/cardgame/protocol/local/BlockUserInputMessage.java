/*
 * Local message carrying a start and an end time as two longs after the header, as in
 * 'LOCAL,BlockUserInput,1_0_0,<start>,<end>'.
 */
package com.elvetra.cardgame.protocol.local;

import java.util.StringTokenizer;

public class BlockUserInputMessage extends LocalMessage {
	public long startTime;
	public long endTime;
	public BlockUserInputMessage() {
		super();
		messageName = "BlockUserInput";
	}
	@Override
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(startTime);
		encoded.append(",").append(endTime);
		return encoded.toString();
	}

	@Override
	public void deserialize(String message) {
		// Nothing is caught here: a missing or non-numeric field throws NoSuchElementException or
		// NumberFormatException to the caller, and the first character of what parseHeader returns
		// is skipped before tokenizing.
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed.substring(1),",");
		startTime = Long.parseLong(tokenizer.nextToken());
		endTime = Long.parseLong(tokenizer.nextToken());
	}

}
