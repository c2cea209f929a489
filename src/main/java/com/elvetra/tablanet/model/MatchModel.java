/*
 * Game model for two teams on four seats that owns its own phase and seat state and its scores,
 * and turns them into text for clients. serializeFor builds a seat-specific snapshot in which
 * other players' hands appear only as card counts, while serializeState sends just the current
 * seat and the current scores. The getStateModel and getScoreModel overrides give the base game
 * these same two objects.
 */
package com.elvetra.tablanet.model;

import com.elvetra.cardgame.util.TokenUtils;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.CardList;
import com.elvetra.cardgame.model.Game;
import com.elvetra.cardgame.model.PlayState;
import com.elvetra.cardgame.model.GameState;
import com.elvetra.cardgame.model.Hand;

import java.util.List;

public class MatchModel extends Game {
	@Override
	public PlayState getStateModel() {
		return getState();
	}
	@Override
	public GameState getScoreModel() {
		return getScores();
	}

	private MatchState state = new MatchState();

	private ScoreResult scores = new ScoreResult();

	/**
	 * One card pile per team, indexed 0 and 1; the entries start as null here, and
	 * TablaRules.initializeGame calls clear on each.
	 */
	public CardList[] teams = new CardList[2];

	public int lastTakeTeam;
	
	/**
	 * The deck gets 13 ranks per suit (1 to 14 without 11), so 52 cards in all.
	 */
	public MatchModel() {
		teamCount = 2;
		seatCount = 4;
		hands = new Hand[seatCount];
		TablaRules.fillDeck(allCards);
	}

	@Override
	public String serializeFor(int seat) {
		StringBuilder sb = new StringBuilder();
		// Field order here is the wire format: state, table size and cards, team pile sizes,
		// per-player hand sizes, own hand, scores.
		sb.append(state.serialize(":")).append(",");
		sb.append(table.cards.size()).append(",");
		if (table.cards.size() > 0)
			sb.append(TokenUtils.joinCards(table.cards, ":")).append(",");
		sb.append(teams[0].cards.size()).append(",");
		sb.append(teams[1].cards.size()).append(",");
		// Bounded by state.playerCount (2 by default), not seatCount (4), so only the first hands'
		// sizes are written.
		for (int i = 0; i < state.playerCount; ++i) {
			sb.append(hands[i].cards.cards.size()).append(",");
		}
		// A negative seat still gets a zero hand count, so the field layout stays the same.
		if (seat >= 0) {
			List<Card> cards = hands[seat].cards.cards;
			sb.append(cards.size()).append(",");
			if (cards.size() > 0)
				sb.append(TokenUtils.joinCards(cards, ":")).append(",");
		} else {
			sb.append(0).append(",");
		}
		sb.append(scores.serialize());
		return sb.toString();
	}

	@Override
	public String serializeState() {
		StringBuilder sb = new StringBuilder();
		sb.append(state.currentSeat).append(":");
		sb.append(scores.serializeCurrent());
		return sb.toString();
	}

	public MatchState getState() {
		return state;
	}

	public ScoreResult getScores() {
		return scores;
	}
}
