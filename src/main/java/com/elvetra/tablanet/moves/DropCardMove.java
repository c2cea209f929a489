/*
 * Move carrying one dropped card: the base indexed fields, then a comma and the card name.
 */
package com.elvetra.tablanet.moves;

import com.elvetra.cardgame.protocol.move.IndexedMove;

import java.util.StringTokenizer;

public class DropCardMove extends IndexedMove {

	public String card;

	public DropCardMove() {
		messageName = "DropCard";
	}

	@Override
	public String serialize() {
		return encodeWithIndices() + "," + card;
	}

	@Override
	public void deserialize(String message) {
		String params = parseWithIndices(message);
		// Skips the first character of the remainder, the comma that serialize writes before the
		// card.
		StringTokenizer t = new StringTokenizer(params.substring(1), ",");
		card = t.nextToken();
	}
}
