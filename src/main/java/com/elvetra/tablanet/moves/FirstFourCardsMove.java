/*
 * Move listing card names, written after the header as comma-separated values and read back one
 * token per card.
 */
package com.elvetra.tablanet.moves;

import com.elvetra.cardgame.util.TokenUtils;
import com.elvetra.cardgame.protocol.move.Move;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FirstFourCardsMove extends Move {

    public List<String> cards = new ArrayList<String>();

	public FirstFourCardsMove() {
		messageName = "FirstFourCards";
	}

	@Override
    public String serialize() {
        return encodeHeader() + "," + TokenUtils.join(cards, ",");
    };

	@Override
	public void deserialize(String message) {
		String msg = parseHeader(message);
		StringTokenizer t = new StringTokenizer(msg, ",");
		// Tokens are appended to the existing list, so deserializing into a reused instance keeps
		// earlier cards.
		while (t.hasMoreTokens()) {
			cards.add(t.nextToken());
		}
	}
};
