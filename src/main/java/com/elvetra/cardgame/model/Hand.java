package com.elvetra.cardgame.model;

/**
 * The cards of one seat.
 */
public class Hand {
	/**
	 * Final, so the list object stays the same; only its contents change.
	 */
	public final CardList cards = new CardList();
	public boolean flagged;

	public Hand(boolean flagged) {
		this.flagged = flagged;
	}
}
