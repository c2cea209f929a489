/*
 * Move that carries a list of card tokens, joined by commas after the move header.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DealCardsMove extends Move {
	public DealCardsMove() {
		super();
		this.messageName = "DealCards";
	}

	// payload
	public List<String> cards = new ArrayList<String>();;
	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(TokenUtils.join(cards,","));
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		// Tokens are appended to the existing list, so reading into an object that already holds
		// cards adds to them; card strings must contain no comma.
		while (tokenizer.hasMoreTokens()) {
			cards.add(tokenizer.nextToken());
		}
	}

	
}
