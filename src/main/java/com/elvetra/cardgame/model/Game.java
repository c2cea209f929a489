package com.elvetra.cardgame.model;

/**
 * The data model of one table: the hands of the seats, the full card set, the cards still to deal
 * and the face-up table cards.
 */
public abstract class Game {
	/**
	 * Mirrors GameConfig.MAX_PLAYERS.
	 */
	public static final int MAX_PLAYERS = GameConfig.MAX_PLAYERS;

	public int teamCount;
	public int seatCount;
	public Hand[] hands;
	/**
	 * The full card set; it is never emptied and gives the card objects by code.
	 */
	public Deck allCards = new Deck();
	public Deck deck = new Deck();
	public CardList table = new CardList();

	public abstract PlayState getStateModel();

	public abstract GameState getScoreModel();

	/**
	 * The table as that seat sees it. RoomController passes -1 for non-members and for its change
	 * snapshot.
	 */
	public abstract String serializeFor(int seat);

	public abstract String serializeState();

	/**
	 * The short state token sent along with moves: the seat on turn and the current scores.
	 */
	public String getToken() {
		return serializeState();
	}
}
