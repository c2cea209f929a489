package com.elvetra.tablanet.meld;

import com.elvetra.cardgame.model.Card;
import com.elvetra.tablanet.model.TablaRules;

import java.util.Comparator;

/**
 * Orders cards by their rule points, lowest first; ties compare equal.
 */
final class CardValueComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareValue( (Card)obj1, (Card)obj2);
	}

	/**
	 * @param card1 a card.
	 * @param card2 another card.
	 * @return 1 if card1 is more, 0 is equal, -1 if less.
	 */
	public int compareValue( Card card1, Card card2 ) {

		int val1 = TablaRules.cardPoints(card1);
		int val2 = TablaRules.cardPoints(card2);

		// Ascending order puts the fewest-points cards at the start.
		return val1 > val2 ? 1 : (val1 < val2 ? -1 : 0);
	}
}
