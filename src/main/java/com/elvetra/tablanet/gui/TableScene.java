/*
 * Lays out the card table in 3D and keeps the player's current card selection. setup creates named
 * piles for the board, the deck, two trick piles and four player seats, positions each with matrix
 * transforms, puts every card view in the deck and queues the deck-stacking animation. The
 * selection is changed through setCardSelected, often from CardSelectListener when an animation
 * ends, and isValidPlay reads it to check a play against the board through MeldFinder. Cards
 * inside a pile are ordered by rank, with the ace counted high.
 */
package com.elvetra.tablanet.gui;

import android.opengl.Matrix;
import android.view.View;

import com.elvetra.cardgame.gui.animation.AnimationSequence;
import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.model.Card;
import com.elvetra.tablanet.gui.animation.Animations;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.model.TablaRules;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TableScene extends GuiController {
	public static float dealRadius = 5.f, sideRadius = 2.f, trickDistance = 7.f, cardSpacing = 2.5f, cameraOffset = -10.f;
	/**
	 * Cards currently chosen; kept in step with each view's selected flag by setCardSelected.
	 */
	public List<SeatView> selectedCards = new ArrayList<SeatView>();
	
	private TablanetClientModel state = new TablanetClientModel();
	
	@Override
	public TableState getTableState() { return getState();  }
	
	@Override
	public void setup() {
		seatLists.put ("BB", new SeatList("BB"));
		seatLists.put("DB", new SeatList("DB"));
		seatLists.put("T0", new SeatList("T0"));
		seatLists.put("T1", new SeatList("T1"));
		for( int i = 0; i < 4; i++ )
			seatLists.put("P"+i, new SeatList("P"+i) );
		SeatList bottom = seatLists.get("BB");
		// The board pile is lifted slightly off the table, then tipped -90 degrees about x to lie
		// flat.
		Matrix.translateM(bottom.matrix, 0, 0, 0.1f, 0);
		Matrix.rotateM(bottom.matrix, 0, -90, 1, 0, 0);
		for( int i = 0; i < 4; i++ )
			placeSeat(seatLists.get("P" + i), i);
		SeatList deck = seatLists.get("DB");
		// Deck and trick piles share one recipe: turn about the vertical axis to a heading (deck
		// -45, T0 45, T1 135), push out by trickDistance just above the table, then two 90-degree
		// turns to lay the pile flat.
		Matrix.rotateM(deck.matrix, 0, -45, 0, 1, 0);
		Matrix.translateM(deck.matrix, 0, 0, 0.01f, trickDistance);
		Matrix.rotateM(deck.matrix, 0, 90, 0, 1, 0);
		Matrix.rotateM(deck.matrix, 0, 90, 1, 0, 0);
		SeatList trick0 = seatLists.get("T0");
		Matrix.rotateM(trick0.matrix, 0, 45, 0, 1, 0);
		Matrix.translateM(trick0.matrix, 0, 0, 0.01f, trickDistance);
		Matrix.rotateM(trick0.matrix, 0, 90, 0, 1, 0);
		Matrix.rotateM(trick0.matrix, 0, 90, 1, 0, 0);
		SeatList trick1 = seatLists.get("T1");
		Matrix.rotateM(trick1.matrix, 0, 135, 0, 1, 0);
		Matrix.translateM(trick1.matrix, 0, 0, 0.01f, trickDistance);
		Matrix.rotateM(trick1.matrix, 0, 90, 0, 1, 0);
		Matrix.rotateM(trick1.matrix, 0, 90, 1, 0, 0);
		
		// Every card starts in the deck; the stacking animation then moves each one to its depth
		// in the pile.
		for( SeatView view: seatViews.values() )
			getDeckArea().add(view);
		AnimationSequence stackDeckAnimation = Animations.stackDeckAnimation(this);
		for (CardAnimation step : stackDeckAnimation.steps) {
			renderState.animator.add(step);
		}
	}
	
	/**
	 * Heading in degrees for seat indices 0 to 3; seats 0 and 1 are 180 apart. An index outside
	 * 0..3 throws in getSeatAngle.
	 */
	public static float[] seatAngles = {0, 180, 90, -90 }; 
	
	@Override
	public SeatList getBottomArea() { return seatLists.get("BB"); };
	
	@Override
	public SeatList getDeckArea() { return seatLists.get("DB"); }
	
	public SeatList getTrickArea( int index ) {  return seatLists.get("T" + index) ; }
	
	/**
	 * The list is not checked for duplicates, so selecting an already selected view lists it
	 * twice, and remove takes out only one entry.
	 */
	public void setCardSelected (SeatView view, boolean selected) {
		if (selected) {
			selectedCards.add(view);
		} else {
			selectedCards.remove(view);
		}
		view.selected = selected;
	}
	
	@Override
	public void reset() {
		// The parent reset runs first; then the selection is emptied and every card view is put
		// back into the deck.
		super.reset();
		selectedCards.clear();
		for (SeatView deckCard : seatViews.values()) {
			getDeckArea().add(deckCard);
		}
	}
	
	@Override
	public List<String> getCardCodes() {
		return TablaRules.createDeck();
	}
	
	public TablanetClientModel getState() { return state; }
	
	@Override
	public float getSeatAngle(int seatIndex) { return seatAngles[seatIndex]; }
	
	@Override
	protected void loadFromTokens (StringTokenizer strtok) {
		// The token stream starts with the sizes of trick piles 0 and 1; for each, that many cards
		// are taken from the front of the deck before the parent reads the rest. Tokens "3 5 ..."
		// move three cards to T0 and five to T1. A non-numeric token throws NumberFormatException.
		for (int t = 0; t < 2; t++) {
			int trickSize = Integer.parseInt(strtok.nextToken());
			for (int n = 0; n < trickSize; n++) {
				moveCard (getDeckArea().get(0), getDeckArea(),
						getTrickArea (t));
			}
		}
		super.loadFromTokens (strtok);
	}
	
	// Aces are ranked as 11 when ordering cards
	@Override
	public int findInsertIndex(SeatList seat, String cardName) {
		int i = 0;
		Card targetCard = state.deck.getCard (cardName);
		int targetRank = (targetCard.rank != 1) ? targetCard.rank : 11;
		// Returns the first index whose card ranks below the new one, keeping the pile in
		// descending order; equal ranks go after existing ones. Inserting a 9 into 13, ace, 5
		// compares 9 with 13, then 11, then 5, and returns 2; an empty pile returns 0.
		for (i = 0; i < seat.size(); i++) {
			Card card = state.deck.getCard (seat.get (i).code);
			int rank = (card.rank != 1) ? card.rank :11;
			if (targetRank > rank) {
				break;
			}
		}
		return i;
	}
	
	@Override
	public boolean isValidPlay (Card selectedCard) {
		// With nothing selected any card may be played; otherwise board views and selection become
		// Card lists, and the play is valid only if MeldFinder finds a meld.
		if (selectedCards.size() == 0) { return true; }
		List<Card> deck = AppUtils.toCardList (state.deck, this.getBottomArea().getViews());
		// This local hides the field from here on; the field's views are converted on this line.
		List<Card> selectedCards = AppUtils.toCardList (state.deck, this.selectedCards);
		return MeldFinder.findValidMeld(selectedCard, selectedCards, deck) != null;
	}

	@Override
	public View.OnTouchListener createTouchListener() {
		return new TableInput(this);
	}

}
