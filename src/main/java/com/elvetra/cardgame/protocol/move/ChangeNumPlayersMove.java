/*
 * Move that carries one int player count after the move header.
 */
package com.elvetra.cardgame.protocol.move;

public class ChangeNumPlayersMove extends Move {
	public ChangeNumPlayersMove() {
		super();
		this.messageName = "ChangeNumPlayers";
	}

	// Payload
	public int numPlayers;
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(numPlayers);
		return encoded.toString();
	}

	public void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		String numPlayersStr = parsed.substring(1);
		// The whole text after the first character must be a single integer, so any extra field
		// makes parseInt throw NumberFormatException.
		this.numPlayers = Integer.parseInt(numPlayersStr);
	}


}
