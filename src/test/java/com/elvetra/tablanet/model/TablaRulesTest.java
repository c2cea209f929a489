/*
 * Tests TablaRules scoring: single card points, the 3-point bonus for more than 26 cards, and
 * GameRules.finishGame giving leftover table cards to the last taker.
 */
package com.elvetra.tablanet.model;

import static org.junit.Assert.assertEquals;

import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.Deck;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.tablanet.meld.GameRules;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Card points and the bonus for most cards, which the round scoring adds up. */
public class TablaRulesTest {
	private static int points(String name) {
		Deck deck = new Deck();
		TablaRules.fillDeck(deck);
		return TablaRules.cardPoints(deck.getCard(name));
	}

	@Test
	public void cardPoints() {
		// C2 and D10 are worth 1 and 2 points; other tens, aces and picture cards 1; other cards
		// 0.
		assertEquals(1, points("C2"));
		assertEquals(0, points("S2"));
		assertEquals(2, points("D10"));
		assertEquals(1, points("H10"));
		assertEquals(1, points("S1"));
		assertEquals(1, points("C12"));
		assertEquals(1, points("H14"));
		assertEquals(0, points("D9"));
	}

	@Test
	public void moreThan26CardsEarnThreePoints() {
		Deck deck = new Deck();
		TablaRules.fillDeck(deck);
		// The full deck holds 22 points, plus 3 for having more than 26 cards.
		assertEquals(22 + 3, TablaRules.totalPoints(deck.cards));
		// fillDeck puts clubs and hearts first: 26 cards worth 6 + 5 points
		List<Card> half = new ArrayList<Card>(deck.cards.subList(0, 26));
		// Exactly 26 cards earn no bonus. Adding D9, worth 0, makes 27 and earns the +3.
		assertEquals(11, TablaRules.totalPoints(half));
		half.add(deck.getCard("D9"));
		assertEquals(11 + 3, TablaRules.totalPoints(half));
	}

	@Test
	public void leftoverTableCardsCountTowardTheLastTakersBonus() {
		GameRules rules = new GameRules();
		MatchModel state = rules.getState();
		rules.startGame(MoveFactory.createStartGame());
		List<Card> cards = new ArrayList<Card>(state.deck.cards);
		for (int i = 0; i < 52; i++) {
			// Cards 0–23 go to team 0, 24–26 (three) to the table, and the rest to team 1.
			TablaRules.moveCard(state.deck, i < 24 ? state.teams[0] : i < 27 ? state.table : state.teams[1], cards.get(i));
		}
		state.lastTakeTeam = 0; // team 0 took last: the three table cards make its 27
		rules.finishGame();
		// Team 0 scores its 24 cards plus the 3 left on the table: 27 cards, bonus included.
		assertEquals(TablaRules.totalPoints(cards.subList(0, 27)), state.getScores().lastScores[0]);
		assertEquals(22 + 3, state.getScores().lastScores[0] + state.getScores().lastScores[1]);
	}
}
