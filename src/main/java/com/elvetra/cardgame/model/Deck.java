package com.elvetra.cardgame.model;

/**
 * A list of cards that also finds its own card objects by code.
 */
public class Deck extends CardList implements CardFactory {

	/**
	 * The card of this list with that code, or null when the list has none.
	 */
	@Override
	public Card getCard(String name) {
		// Linear scan. When codes repeat, the first card in list order wins.
		for (Card card : cards) {
			if (card.name.equals(name)) {
				return card;
			}
		}
		return null;
	}
}
