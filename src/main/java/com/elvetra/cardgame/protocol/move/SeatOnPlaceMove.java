/*
 * Move that places a player: a place name, a seat number and then a comma-joined list of player
 * names after the move header.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SeatOnPlaceMove extends Move {
	public SeatOnPlaceMove() {
		super();
		this.messageName = "SeatOnPlace";
	}

	// payload
	public List<String> players = new ArrayList<String>();
	public String placeName;
	public int seat;
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(placeName);
		encoded.append(",").append(seat);
		encoded.append(",").append(TokenUtils.join(players,","));
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		// placeName and seat are required and throw if missing; every later token becomes a player
		// appended to the existing list, so names must contain no comma.
		placeName = tokenizer.nextToken();
		seat = Integer.parseInt(tokenizer.nextToken());
		while (tokenizer.hasMoreTokens())
		{
			players.add(tokenizer.nextToken());
		}
	}

}
