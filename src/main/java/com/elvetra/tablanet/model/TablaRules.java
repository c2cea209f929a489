/*
 * Static card rules: point values, pile totals, the cheapest card in a list, deck building, and
 * checks for match end, the leading team and whether a phase counts as playing.
 */
package com.elvetra.tablanet.model;

import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.CardUtils;
import com.elvetra.cardgame.model.Deck;

import java.util.ArrayList;
import java.util.List;

public class TablaRules extends CardUtils {
	public static int cardPoints(Card card) {
		// Specific cards are checked before the rank rule, so D10 scores 2 rather than the 1 other
		// tens get, and C2 scores 1 although rank 2 alone scores 0.
		if (card.getName().equals("C2"))
			return 1;
		if (card.getName().equals("D10"))
			return 2;
		if (card.rank == 1 || card.rank >= 10)
			return 1;
		return 0;
	}

	public static int totalPoints(List<Card> cards) {
		int score = 0;
		for (Card card: cards)
			score += cardPoints(card);
		// A pile of more than 26 cards, over half of 52, earns 3 extra; 27 cards worth 0 each
		// total 3.
		if (cards.size() > 26)
			score += 3;
		return score;
	}

	// Keeps the earlier card while it is worth no more points and ranks no higher.
	public static Card findCheapestCard(List<Card> cards) {
		Card res = null;
		for (Card card : cards) {
			if (res != null && cardPoints(res) <= cardPoints(card) && res.rank <= card.rank)
				continue;
			res = card;
		}
		// An empty list gives null.
		return res;
	}

	public static void initializeGame(MatchModel model) {
		CardUtils.clearGameState(model);
		for (int i = 0; i < 2; ++i) {
			model.teams[i].clear();
		}
	}

	/**
	 * Builds 52 names of suit letter plus rank, such as "C1" to "C14" without 11, in suit order C,
	 * D, S, H, which differs from fillDeck's C, H, D, S.
	 */
	public static List<String> createDeck() {
		List<String> res = new ArrayList<String>();
		char[] suits = new char[] {'C', 'D', 'S', 'H'};
		for (int i = 0; i < suits.length; ++i) {
			for (int j = 1; j < 15; ++j) {
				if (j == 11)
					continue;
				res.add("" + suits[i] + j);
			}
		}
		return res;
	}

	public static boolean isMatchFinished(ScoreResult scores) {
		// A total must pass 100 and the totals must differ: 105 to 105 goes on, while 105 to 98
		// ends.
		return (scores.totalScores[0] > 100 || scores.totalScores[1] > 100)
				&& (scores.totalScores[0] != scores.totalScores[1]);
	}

	/**
	 * A tie, or a team other than 0 or 1, gives false.
	 */
	public static boolean isRoundWinner(ScoreResult scores, int team) {
		return (team == 0 && scores.totalScores[0] > scores.totalScores[1])
				|| (team == 1 && scores.totalScores[0] < scores.totalScores[1]); 
	}

	public static void fillDeck(Deck deck) {
		addSuitCards(deck, "C");
		addSuitCards(deck, "H");
		addSuitCards(deck, "D");
		addSuitCards(deck, "S");
	}
	
	public static void addSuitCards(Deck deck, final String suit) {

		for (int i = 1; i < 15; ++i) {
			if (i == 11)
				continue;
			deck.cards.add(new Card(0, i, suit));
		}
	}

	public static boolean isPlaying(GameState state) {
		return state != GameState.FINISHED && state != GameState.NOT_STARTED;
	}
}
