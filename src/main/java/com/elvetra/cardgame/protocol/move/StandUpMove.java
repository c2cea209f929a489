/*
 * Move carrying one seat number after the move header.
 */
package com.elvetra.cardgame.protocol.move;

public class StandUpMove extends Move {
	public StandUpMove() {
		super();
		this.messageName = "StandUp";
	}

	// payload
	public int seat;
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(seat);
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// The text after the first character must be exactly one integer, or parseInt throws
		// NumberFormatException.
		String seatStr = parsed.substring(1);
		seat = Integer.parseInt(seatStr);
	}


}
