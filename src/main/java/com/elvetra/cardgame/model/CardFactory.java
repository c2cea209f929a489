package com.elvetra.cardgame.model;

/**
 * Gives the card object that belongs to a card code.
 */
public interface CardFactory {
	/**
	 * Deck returns null for a code it does not hold.
	 */
	Card getCard(String name);
}
