/*
 * Local message carrying one int player count, as in 'LOCAL,NumPlayersChanged,1_0_0,<n>'.
 */
package com.elvetra.cardgame.protocol.local;

import java.util.StringTokenizer;

public class NumPlayersChangedMessage extends LocalMessage {
	public int numPlayers;
	public NumPlayersChangedMessage() {
		super();
		messageName = "NumPlayersChanged";
	}
	@Override
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(numPlayers);
		return encoded.toString();
	}

	@Override
	public void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed.substring(1),",");
		// Only the first token after the skipped character is read; a missing or non-integer value
		// throws to the caller.
		this.numPlayers = Integer.parseInt(tokenizer.nextToken());
	}

}
