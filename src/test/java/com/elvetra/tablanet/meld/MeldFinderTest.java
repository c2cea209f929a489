/*
 * Tests MeldFinder over a deck filled by TablaRules.fillDeck. findValidMeld checks a tapped
 * selection against the table, hasValidMeld and cardsContainedIn check groups sent to the server,
 * and chooseMove picks the computer's play.
 */
package com.elvetra.tablanet.meld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.Deck;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.tablanet.model.TablaRules;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The takes the player's tap and the computer's choice rest on. */
public class MeldFinderTest {
	/**
	 * One deck, filled once, so selections and table lists hold the same Card objects looked up by
	 * name.
	 */
	private static final Deck DECK = new Deck();
	static {
		TablaRules.fillDeck(DECK);
	}

	private static List<Card> cards(String... names) {
		List<Card> cards = new ArrayList<Card>();
		for (String name : names) {
			cards.add(DECK.getCard(name));
		}
		return cards;
	}

	private static boolean takes(String card, List<Card> selected, List<Card> table) {
		// Any non-null meld counts as a take.
		return MeldFinder.findValidMeld(DECK.getCard(card), selected, table) != null;
	}

	@Test
	public void aceCountsAsOneOrEleven() {
		List<Card> table = cards("D1", "C5", "H6", "S3");
		// H1 takes D1 (1 = 1), C5+H6 (5+6 = 11), or both as two groups. C5+S3 = 8 matches neither
		// value.
		assertTrue(takes("H1", cards("D1"), table));
		assertTrue(takes("H1", cards("C5", "H6"), table));
		assertTrue(takes("H1", cards("D1", "C5", "H6"), table));
		assertFalse(takes("H1", cards("C5", "S3"), table));
		// an ace on the table counts 11 for a king and 1 for a four
		assertTrue(takes("C14", cards("D1", "S3"), table));
		assertTrue(takes("C4", cards("D1", "S3"), table));
		assertFalse(takes("C13", cards("D1", "S3"), table));
	}

	@Test
	public void selectionMustSplitIntoDisjointGroups() {
		List<Card> table = cards("C3", "D4", "S7", "H2", "C5", "S3");
		// C3+D4 = 7 and S7 = 7: two groups.
		List<List<Card>> meld = MeldFinder.findValidMeld(DECK.getCard("H7"), cards("C3", "D4", "S7"), table);
		assertNotNull(meld);
		assertEquals(2, meld.size());
		// C3+D4 and H2+C5 each make 7.
		assertTrue(takes("H7", cards("C3", "D4", "H2", "C5"), table));
		// a card left over, or one card in two groups, is no take
		assertFalse(takes("H7", cards("C3", "D4", "H2"), table));
		assertFalse(takes("H6", cards("C3", "S3", "H2"), table));
		assertTrue(takes("H6", cards("C3", "S3"), table));
		// a selected card that is not on the table is no take
		assertNull(MeldFinder.findValidMeld(DECK.getCard("H7"), cards("S7"), cards("C3", "D4")));
	}

	@Test
	public void serverCheckIgnoresGroupingButNotCards() {
		List<Card> table = cards("C3", "D4", "S7");
		List<List<Card>> regrouped = new ArrayList<List<Card>>();
		regrouped.add(cards("C3"));
		regrouped.add(cards("D4", "S7"));
		// Groups summing 3 and 11 are accepted, because all the cards together still split into
		// groups of 7.
		assertTrue(MeldFinder.hasValidMeld(DECK.getCard("H7"), regrouped, table));
		// C3+S7 = 10 cannot split into groups of 7.
		assertFalse(MeldFinder.hasValidMeld(DECK.getCard("H7"), Arrays.asList(cards("C3", "S7")), table));
		assertTrue(MeldFinder.cardsContainedIn(Arrays.asList(cards("C3"), cards("D4")), table));
		// C3 is on the table once, so listing it twice fails.
		assertFalse(MeldFinder.cardsContainedIn(Arrays.asList(cards("C3"), cards("C3")), table));
	}

	@Test
	public void bestMoveTakesMostPointsOrThrowsCheapestCard() {
		// S10 takes D10 as a single group.
		Move take = MeldFinder.chooseMove(0, cards("S10", "C5"), cards("D10", "H5"), 1f);
		assertTrue(take instanceof TakeCardsMove);
		assertEquals("S10", ((TakeCardsMove) take).player);
		assertEquals(Arrays.asList(Arrays.asList("D10")), ((TakeCardsMove) take).groups);
		// S2 cannot be taken, so a card is dropped: H5 rather than C14, with the first argument
		// returned as the drop's column.
		Move drop = MeldFinder.chooseMove(1, cards("C14", "H5"), cards("S2"), 1f);
		assertTrue(drop instanceof DropCardMove);
		assertEquals("H5", ((DropCardMove) drop).card);
		assertEquals(1, ((DropCardMove) drop).column);
	}
}
