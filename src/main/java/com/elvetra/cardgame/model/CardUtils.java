/*
 * Static helpers for card lists. They shuffle a list in place, move a card from one CardList to
 * another, and convert between cards and card names through a CardFactory, keeping list order.
 * They also clear every card container of a Game and count the flagged hands.
 */
package com.elvetra.cardgame.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CardUtils {

	public static void shuffle(List<Card> cards)
    {
		int count = cards.size();
		if (count > 0) {
            int i;

            // Seeded with the current time, so two calls within the same millisecond produce the
            // same shuffle.
            Random r = new Random(System.currentTimeMillis());

            // Does 300 to 799 random moves. Each move removes the card at one random index and
            // reinserts it at another, so the list size never changes.
            int shuffles = 300 + r.nextInt(500);
            for (int j = 0; j < shuffles; j++) {
                i = r.nextInt(count);
                cards.add(r.nextInt(count), cards.remove(i));
            }
        }
    }

	/**
	 * If card is not in cardList1, it is still appended to cardList2.
	 */
	public static void moveCard(CardList cardList1, CardList cardList2, Card card)
	{
		cardList1.removeCard(card);
		cardList2.cards.add(card);
	}


	public static List<List<Card>> toCardLists(CardFactory cardFactory, List<List<String>> listAnonNames)
	{
		List<List<Card>> listLists = new ArrayList<List<Card>>();
		
		for (List<String> listNames : listAnonNames)
		{
			listLists.add(toCards(cardFactory, listNames));
		}
		
		return listLists;
	}
	
	public static List<List<String>> toNameLists(List<List<Card>> listLists)
	{
		List<List<String>> listAnonNames = new ArrayList<List<String>>();
		
		for (List<Card> listCards : listLists)
		{
			listAnonNames.add(toNames(listCards));
		}
		
		return listAnonNames;
	}
	
	public static List<String> toNames(List<Card> listCards)
	{
		List<String> listNames = new ArrayList<String>();
		
		for (Card card : listCards)
		{
			listNames.add(card.name);
		}
		
		return listNames;
	}
	
	public static List<Card> toCards(CardFactory cardFactory, List<String> listNames)
	{
		List<Card> cards = new ArrayList<Card>();
		
		for (String sName : listNames)
		{
			cards.add(cardFactory.getCard(sName));
		}
		
		return cards;
	}
	
	public static void clearGameState(Game game)
	{
		for (int i=0; i<Game.MAX_PLAYERS; i++)
		{
			// Null hands are skipped, but deck and table must be non-null.
			if (game.hands[i] != null)
				game.hands[i].cards.clear();
		}
		
		game.deck.clear();
		game.table.clear();
	}
	
	public static int countFlagged(Game game)
	{
		int flaggedCount = 0;
		
		// Only the first playerCount hands are checked, and each of them must be non-null.
		for (int i=0; i<game.getStateModel().playerCount; ++i)
		{
			if (game.hands[i].flagged)
				++flaggedCount;
		}
		
		return flaggedCount;
	}
}
