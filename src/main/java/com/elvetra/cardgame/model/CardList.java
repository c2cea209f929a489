/*
 * Wraps a public, mutable list of cards; removing drops only the first equal card.
 */
package com.elvetra.cardgame.model;

import java.util.ArrayList;
import java.util.List;

public class CardList {
	public List<Card> cards;
	
	public CardList()
	{
		this.cards = new ArrayList<Card>();
	}
	
	public void removeCard(Card card)
	{
		cards.remove(card);
	}
	
	public void clear()
	{
		cards.clear();
	}
}
