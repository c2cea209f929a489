package com.elvetra.cardgame.model;

/**
 * One playing card, known by its code: the suit letter followed by the rank, e.g. "C2", "D10",
 * "H14". Rank 1 is the ace, 12 to 14 are the court cards.
 */
public class Card {
	public final int deckIndex;
	public final int rank;
	public final String suit;
	public final String name;

	public Card(int deckIndex, int rank, String suit) {
		this.deckIndex = deckIndex;
		this.rank = rank;
		this.suit = suit;
		// Suit "D" and rank 10 give "D10".
		this.name = suit + rank;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Card)) {
			return false;
		}
		Card card = (Card) other;
		// The deck index has to match as well, so the same code in two decks gives two distinct
		// cards.
		return deckIndex == card.deckIndex && name.equals(card.name);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal cards hash alike.
		return name.hashCode() * 31 + deckIndex;
	}

	@Override
	public String toString() {
		return name;
	}
}
