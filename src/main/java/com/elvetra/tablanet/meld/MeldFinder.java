package com.elvetra.tablanet.meld;

import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.tablanet.model.MatchModel;
import com.elvetra.tablanet.model.TablaRules;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Class the finds valid meld permutations for all of the melds that could be placed by a given drawn card.
 */
public class MeldFinder {

	private static Comparator<MeldCandidate> scoreComparator = new ScoreComparator();
	private static Comparator<Card> cardComparator = new CardValueComparator();

	/**
	 * Finds a valid meld permutation using the given hand and the given table.
	 * 
	 * @param drawnCard the card just draw, which must be added to every valid meld.
	 * @param origHand the hand (cards in inventory) used to build the meld permutation.
	 * @param meldArea the place where the meld is to be played.
	 * @return the meld groups that comprise the meld to add to the table.
	 */
	public static List<List<Card>> findValidMeld(Card drawnCard, List<Card> origHand, List<Card> meldArea) {

		// Melds are tried in generation order, so the first one whose cards match the hand exactly
		// is returned; null when none matches.
		for(List<List<Card>> possibleMeld : generateMelds(drawnCard, meldArea)) {

			List<Card> cardSet = new ArrayList<Card>();

			for( List<Card> cards : possibleMeld )
				cardSet.addAll(cards);

			// The match is a multiset comparison: the hand must hold exactly the meld's cards, no
			// more and no fewer.
			if( hasSameCards(origHand, cardSet) ) {

				return possibleMeld;
			}
		}

		return null;	
	}

	/**
	 * Determines whether the given groups comprise a valid meld using the drawn card and table cards.
	 * 
	 * @param drawnCard must put this card in a group in a new meld.
	 * @param testGroups potential meld.
	 * @param meldArea place for the meld to be played.
	 * @return true if the given groups comprise a valid meld using the given drawn card and table cards.
	 */
	public static boolean hasValidMeld( Card drawnCard, List< List<Card> > testGroups, List<Card> meldArea) {

		// Grouping is ignored; only the combined cards of testGroups must equal some generated
		// meld.
		for(List<List<Card>> possibleMeld : generateMelds(drawnCard, meldArea)) {

			if( sameCards(testGroups, possibleMeld) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param groups1 groups of cards.
	 * @param groups2 another set of groups of cards.
	 * @return true if these groups of cards comprise the same set.
	 */
	public static boolean sameCards( List<List<Card>> groups1, List<List<Card>> groups2 ) {

		List<Card> cardsLeft1 = flatten(groups1);
		List<Card> cardsLeft2 = flatten(groups2);

		for(Card card : cardsLeft1) {

			if( !cardsLeft2.contains(card) )
				return false;

			// Removing one matching card at a time makes duplicates count, so [A, A] does not
			// equal [A].
			cardsLeft2.remove(card);
		}

		// Leftover cards in the second list mean it held cards the first did not.
		return cardsLeft2.size() == 0;
	}

	/**
	 * @param cards1 a list of cards.
	 * @param cards2 another list of cards.
	 * @return true if these lists contain the same cards.
	 */
	public static boolean hasSameCards( List<Card> cards1, List<Card> cards2) {

		// Copies keep the caller's lists unchanged while cards are removed.
		List<Card> cardsLeft1 = new ArrayList<Card>(cards1);
		List<Card> cardsLeft2 = new ArrayList<Card>(cards2);

		for(Card card : cardsLeft1) {

			if( !cardsLeft2.contains(card) )
				return false;

			cardsLeft2.remove(card);
		}

		return cardsLeft2.size() == 0;
	}

	/**
	 * @param groups list of list of cards.
	 * @param cardsNeeded list of cards.
	 * @return true if all of the cards in the groups are in cardsNeeded.
	 */
	public static boolean cardsContainedIn( List<List<Card>> groups, List<Card> cardsNeeded ) {

		List<Card> myCards = new ArrayList<Card>(cardsNeeded);

		for(List<Card> group : groups) {
			for(Card card : group) {
				// Each needed card can satisfy only one group card, so a card repeated across
				// groups fails.
				if( myCards.contains(card) )
					myCards.remove(card);
				else
					return false;
			}
		}

		return true;		
	}

	/**
	 * @param drawnCard the card that must be in every meld generated.
	 * @param meldArea the place where the card is to be played.
	 * @return a list of possible melds that include the drawn card.
	 */
	private static List< List< List<Card> > > generateMelds(Card drawnCard, List<Card> meldArea) {

		List< List< List<Card> > > melds = new ArrayList<List< List<Card> > >();
		// Groups are sets of table cards whose ranks sum to the drawn card's rank, e.g. a drawn 7
		// takes 3+4 or a lone 7.
		List<List<Card> > groups = generateSequences(0, 0, drawnCard.rank, new ArrayList<Card>(), meldArea);

		// an ace may also take groups that total 11
		if( drawnCard.rank == 1 ) {

			// Both totals are kept, so an ace can take a group summing to 1 or to 11.
			groups.addAll( generateSequences(0, 0, 11, new ArrayList<Card>(), meldArea) );
		}

		// Every non-empty combination of card-disjoint groups becomes one candidate meld.
		melds.addAll(combineGroups(groups, 0, new ArrayList<List<Card> >()));

		return melds;
	}

	/**
	 * Recursive method that builds all possible subsets of the groups
	 * that do not include the same card.
	 *
	 * @return all possible sets of melds that can be played at the meldArea.
	 */
	private static List< List<List<Card> > > combineGroups(List<List<Card> > groups, int pos, List<List<Card> > combGroups) {

		List< List<List<Card> > > melds = new ArrayList<List<List<Card> > >();

		for(int i = pos; i < groups.size(); i++) {

			List<Card> group = groups.get(i);

			// A group that shares a card with a chosen group is skipped, so no table card is taken
			// twice.
			if( !overlapsGroups(combGroups, group) ) {

				combGroups.add(group);
				// A snapshot is stored because combGroups keeps changing as the recursion
				// backtracks.
				melds.add(new ArrayList<List<Card> >(combGroups));

				melds.addAll(combineGroups(groups, i + 1, combGroups));

				// Undoing the add restores combGroups for the next group at this level.
				combGroups.remove(group);
			}
		}

		return melds;
	}

	/**
	 * @param groups the set to check.
	 * @param group the group which cards must not be found in the set.
	 * @return true if this group has any of the same cards as the given set.
	 */
	private static boolean overlapsGroups(List<List<Card> > groups, List<Card> group) {

		for(Card card : group) {

			for(List<Card> otherGroup : groups) {
				if( otherGroup.contains(card) )
					return true;
			}
		}

		return false;
	}

	/**
	 * Recursive method that generates sequences in order from the cards at the meld that total the given rank.
	 * 
	 * @param pos where to start looking in the meld for cards.
	 * @param myRank potential rank of this sequence.
	 * @param targetRank total rank to build from the sequence.
	 * @param myCards cards used in this sequence.
	 * @param meldArea where the cards are played already.
	 * @return list of possible playable sequences.
	 */
	public static List< List< Card > > generateSequences(int pos, int myRank, int targetRank, List<Card> myCards, List<Card> meldArea) {

		List< List< Card > > sequences = new ArrayList<List< Card> >();

		for(int i = pos; i < meldArea.size(); i++) {

			Card card = meldArea.get(i);
			int cardRank = card.rank;

			// Only ranks that do not overshoot are explored; a total equal to the target closes a
			// sequence, anything less recurses.
			if(cardRank + myRank <= targetRank) {

				if( cardRank + myRank == targetRank ) {

					myCards.add(card);
					sequences.add(new ArrayList<Card>(myCards));
					myCards.remove(card);
				}
				else {
					myCards.add(card);
					// Starting at i + 1 keeps cards in table order, so each subset is built once
					// and no card repeats.
					sequences.addAll( generateSequences(i + 1, cardRank + myRank, targetRank, myCards, meldArea) );
					myCards.remove(card);
				}
			}

			// an ace on the table may also count as 11
			if( cardRank == 1 && cardRank + 10 + myRank <= targetRank ) {

				if( cardRank + 10 + myRank == targetRank ) {

					myCards.add(card);
					sequences.add(new ArrayList<Card>(myCards));
					myCards.remove(card);
				}
				else {
					myCards.add(card);
					sequences.addAll( generateSequences(i + 1, cardRank + 10 + myRank, targetRank, myCards, meldArea) );
					myCards.remove(card);
				}
			}
		}

		return sequences;
	}

	/**
	 * @param meldGroups list of list of cards
	 * @return sum of the point values in the sets.
	 */
	public static int sumScore( List<List<Card> > meldGroups ){

		int score = 0;

		for(List<Card> group : meldGroups) {

			for(Card card : group) {

				// Points are weighted by 100 and each card adds 1, so points dominate and card
				// count breaks ties; two 0-point cards score 2.
				score += 100 * TablaRules.cardPoints(card) + 1;
			}
		}

		return score; 
	}

	/**
	 * Chooses a move for a computer player given the skill level.
	 * Levels:
	 * The more skill, the closer its value is to one.
	 * <.4 Play foolishly.
	 * <.7 Play randomly.
	 * <1 Play cleverly.
	 * 
	 * @param position player position for this move.
	 * @param hand cards that the player is holding.
	 * @param meldArea the place where the cards are played.
	 * @param skill skill of this player.
	 * @return the chosen move.
	 */
	public static Move chooseMove(int position, List<Card> hand, List<Card> meldArea, float skill) {

		List<MeldCandidate> candidates = new ArrayList<MeldCandidate>();

		for(Card drawnCard : hand) {

			int cardPoints = TablaRules.cardPoints(drawnCard);

			for(List<List<Card> > meldSet : generateMelds(drawnCard, meldArea) ) {

				MeldCandidate mc = new MeldCandidate();
				mc.card = drawnCard;
				mc.groups = meldSet;
				// The drawn card's own points are added unweighted, on top of the weighted meld
				// score.
				mc.score = sumScore(mc.groups) + cardPoints;
				candidates.add(mc);
			}
		}

		// Sorted highest score first, so index 0 is the best meld.
		Collections.sort(candidates,scoreComparator);

		int numCandidates = candidates.size();

		if( numCandidates > 0 ) {

			// Above 0.7 takes the best meld, above 0.4 a random meld; otherwise a random meld only
			// about 40% of the time, else a discard.
			if( skill > 0.7f )
				return toMeldMove( candidates.get(0), position );
			else if( skill > 0.4f )
				return toMeldMove( candidates.get(( (int)(Math.random() * numCandidates) % numCandidates )), position );
			else {

				double chance = Math.random();

				if( chance > 0.6f )
					return toMeldMove( candidates.get(( (int)(Math.random() * numCandidates) % numCandidates )), position );
			}
		}

		int handSize = hand.size();

		// Discards follow the same skill bands; an empty hand would fail here.
		if( skill > 0.7f )	
			return toDiscardMove( pickRandomLowestCard(hand), position );
		else if( skill > 0.4f )	
			return toDiscardMove( TablaRules.findCheapestCard(hand), position );
		else {

			// The modulo keeps the index in range even if the product rounds up to handSize.
			return toDiscardMove( hand.get(( (int)(Math.random() * handSize) % handSize )), position );
		}
	}

	/**
	 * @param meld the meld to be played on the meld area.
	 * @param positionIndex the player playing the meld.
	 * @return a move representing the playing of a meld by this player.
	 */
	private static TakeCardsMove toMeldMove( MeldCandidate meld, int positionIndex ) {

		TakeCardsMove tMove = new TakeCardsMove();

		tMove.column = positionIndex;
		tMove.player = meld.card.name;

		tMove.groups = TablaRules.toNameLists( meld.groups );

		return tMove;
	}

	/**
	 * @param card the card to discard.
	 * @param positionIndex the index of the player doing the discarding.
	 * @return a Move representing the discard of a card by the given player.
	 */
	private static DropCardMove toDiscardMove( Card card, int positionIndex ) {

		DropCardMove dMove = new DropCardMove();

		dMove.column = positionIndex;
		dMove.card = card.name;

		return dMove;
	}

	/**
	 * @return a random card among the cards of the hand with the fewest points.
	 * 
	 * @param hand the hand.
	 */
	private static Card pickRandomLowestCard(List<Card> hand) {

		int numLowestCards = 0;

		List<Card> mySorted = new ArrayList<Card>(hand);

		Collections.sort(mySorted,cardComparator);

		Card firstCard = mySorted.get(0);

		int lowestCardPoints = TablaRules.cardPoints(firstCard);

		// Sorted ascending by points, so the cards tied with the first are the lowest; this counts
		// that run.
		while( numLowestCards < hand.size() && TablaRules.cardPoints( mySorted.get(numLowestCards) ) == lowestCardPoints ) {
			numLowestCards++;
		}

		// Picks uniformly among the tied lowest cards; the hand must not be empty.
		return mySorted.get( ( (int)(Math.random() * numLowestCards) % numLowestCards ) );
	}

	/**
	 * @return the seat that follows the current seat.
	 */
	public static int getNextSeat(MatchModel matchModel) {
		return getSeatAfter(matchModel,matchModel.getState().currentSeat);
	}

	/**
	 * @param positionIndex the current seat.
	 * @return the seat that follows the given seat, alternating between the teams.
	 */
	public static int getSeatAfter(MatchModel matchModel, int positionIndex) {

		// Seat order alternates teams: with 4 players it goes 0, 2, 1, 3, then back to 0.
		if( matchModel.getState().playerCount == 2 ) {

			switch(positionIndex) {

			case 0:
				return 1;
			case 1:
				return 0;	
			}
		}
		else if( matchModel.getState().playerCount == 4 ) {

			switch(positionIndex) {

			case 0:
				return 2;
			case 1:
				return 3;
			case 2:
				return 1;
			case 3:
				return 0;	
			}
		}

		// Any other player count or seat falls back to seat 0.
		return 0;
	}

	/**
	 * @param playerCount the number of playing positions for this game.
	 * @param positionIndex index of the playing position to find the team index for.
	 * @return index of the team for the player at the given position.
	 */
	public static int getTeamIndex(int playerCount, int positionIndex) {

		if( playerCount == 2) {

			// With two players each seat is its own team.
			return positionIndex;	
		}
		else if( playerCount == 4) {

			// With four players, seats 0 and 1 are team 0 and seats 2 and 3 are team 1.
			if( positionIndex == 0 || positionIndex == 1)
				return 0;

			if( positionIndex == 2 || positionIndex == 3)
				return 1;	
		}

		// -1 marks a player count or seat outside these cases.
		return -1;
	}

	/**
	 * @param meldGroups list of list of cards
	 * @return cards flattened from the meldGroups into a list.
	 */
	public static List<Card> flatten(List<List<Card>> meldGroups) {

		List<Card> flatList = new ArrayList<Card>();

		for( List<Card> group : meldGroups) {
			flatList.addAll(group);
		}
		return flatList;
	}	
}
