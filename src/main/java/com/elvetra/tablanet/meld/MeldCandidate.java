package com.elvetra.tablanet.meld;

import com.elvetra.cardgame.model.Card;

import java.util.List;

/**
 * Represents a potential melding of the card to the meld, along with it's score.
 * Used in the logic to choose a meld to play.
 */
class MeldCandidate {

	/**
	 * The hand card that takes the groups.
	 */
	public Card card;
	public List<List<Card> > groups;
	/**
	 * Weighted meld score plus the card's own points.
	 */
	public int score;
}
