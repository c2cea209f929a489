/*
 * Move that carries one result string after the move header.
 */
package com.elvetra.cardgame.protocol.move;

public class FinishGameMove extends Move {
	public FinishGameMove() {
		super();
		this.messageName = "FinishGame";
	}

	// Payload
	public String result;
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(result);
		return encoded.toString();
	}

	public void deserialize(String message) {
		// Everything after the first character is taken as is, commas included; a null result is
		// written as the text null and reads back as that text.
		String parsed = parseHeader(message);
		
		// Now parse contents 
		this.result = parsed.substring(1);
	}

	
}
