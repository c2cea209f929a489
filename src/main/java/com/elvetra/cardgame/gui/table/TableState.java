package com.elvetra.cardgame.gui.table;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.model.Deck;
import com.elvetra.cardgame.model.GameConfig;
import com.elvetra.cardgame.model.GameState;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The client's model of the table it sits at: game identity, joined players and seats, whose turn
 * it is and the round and score state read from the server's strings.
 */
public abstract class TableState {
	/** null while at no table */
	public String gameName;
	public String gamePassword;
	public String localPlayerName;
	public String statusText;
	/** the last state token applied or received */
	public String token;
	/**
	 * Counted by loadFromTokens as the number of seats whose hands follow in a snapshot.
	 */
	public int numPlayers = 2;
	/** seat on turn, -1 for none */
	public int currentPlayer = -1;
	public int round;
	public int multiplayerRating;
	public int specialValue;
	public int cardPoints;
	/** +1: the turn passes through increasing seat angles */
	public int rotationDirection = 1;
	/** a round is being played */
	public boolean running;
	public Deck deck = new Deck();
	/** joined users */
	public List<EventLog> players = new ArrayList<EventLog>();
	/** per seat; an empty seat is not occupied and has an empty name */
	public EventLog[] seatedPlayers = new EventLog[GameConfig.MAX_PLAYERS];
	/** the local player's seat record, null when not seated */
	public EventLog ownSeat;

	public TableState() {
		for (int i = 0; i < seatedPlayers.length; i++) {
			seatedPlayers[i] = emptySeat();
		}
	}

	private static EventLog emptySeat() {
		EventLog seat = new EventLog();
		seat.occupied = false;
		seat.name = "";
		return seat;
	}

	public abstract GameState getScores();

	public abstract int getCardsPerDeal();

	/** reads the server's state string (phase, number of players, seat on turn) */
	public void parseStatus(String status) {
	}

	/** reads the seat on turn and the current scores */
	public void parseScores(String scores) {
	}

	public int parseRound(String text) {
		return round;
	}

	public int parseSpecial(String text) {
		return specialValue;
	}

	/** recomputes the values that follow from the phase */
	public void updateCardPoints() {
	}

	/**
	 * Applies a move's state token once its animation has ended. The token is "SEAT:SCORES", or
	 * "STATE,SEAT:SCORES" when it also carries the server's state string.
	 */
	public void applyMessage(String token) {
		// null or "_" carries no change. token and the screens are left as they are.
		if (token == null || "_".equals(token)) {
			return;
		}
		String rest = token;
		int comma = token.indexOf(',');
		if (comma >= 0) {
			// The state string is applied first, so parseScores sees the new phase.
			parseStatus(token.substring(0, comma));
			updateCardPoints();
			rest = token.substring(comma + 1);
		}
		if (rest.length() > 0) {
			parseScores(rest);
		}
		// Stored even when nothing after the comma was parsed.
		this.token = token;
		update();
	}

	/**
	 * @return the seat on turn that the token names, without applying it; currentPlayer when it
	 *         names none
	 */
	public int getTurnSeat(String token) {
		if (token == null) {
			return currentPlayer;
		}
		int comma = token.indexOf(',');
		String rest = (comma >= 0) ? token.substring(comma + 1) : token;
		try {
			return Integer.parseInt(new StringTokenizer(rest, ":").nextToken().trim());
		} catch (RuntimeException e) {
			return currentPlayer;
		}
	}

	/**
	 * @return the direction the turn marker turns in
	 */
	public int getTurnDirection(String token) {
		return rotationDirection;
	}

	public EventLog findPlayer(String playerName) {
		for (EventLog player : players) {
			if (player.playerName != null && player.playerName.equals(playerName)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * The shown name comes from the joined user when one is found, else it is the place name.
	 */
	public void updateSeat(int seat, String placeName) {
		EventLog player = findPlayer(placeName);
		EventLog record = new EventLog();
		record.occupied = true;
		record.name = record.username = (player != null) ? player.username : placeName;
		record.playerName = placeName;
		record.placeIndex = seat;
		seatedPlayers[seat] = record;
		if (player != null) {
			player.placeIndex = seat;
		}
		if (placeName != null && placeName.equals(localPlayerName)) {
			ownSeat = record;
		}
	}

	public void removePlayer(int seat) {
		EventLog record = seatedPlayers[seat];
		EventLog player = findPlayer(record.playerName);
		if (player != null) {
			player.placeIndex = -1;
		}
		// Compared by identity: only the local player's own record clears ownSeat.
		if (ownSeat == record) {
			ownSeat = null;
		}
		seatedPlayers[seat] = emptySeat();
	}

	/**
	 * numPlayers, round, localPlayerName and the scores are kept.
	 */
	public void clear() {
		gameName = null;
		gamePassword = null;
		token = null;
		ownSeat = null;
		players.clear();
		for (int i = 0; i < seatedPlayers.length; i++) {
			seatedPlayers[i] = emptySeat();
		}
		running = false;
		currentPlayer = -1;
	}

	/**
	 * After a restore from the server's snapshot.
	 */
	public void resetRound() {
		updateCardPoints();
	}

	public void setCurrentPlayer(String seat) {
		// Throws NumberFormatException on a non-numeric seat.
		currentPlayer = Integer.parseInt(seat.trim());
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The creator of a game joins it first.
	 */
	public boolean isHost() {
		// Depends on players keeping join order.
		return !players.isEmpty() && players.get(0).playerName != null
				&& players.get(0).playerName.equals(localPlayerName);
	}

	/**
	 * Tells the screens that seats or turn changed.
	 */
	public void update() {
		CardApp.logWithDuration(LocalMessageFactory.createNotification("positions_changed", "").serialize(), 0);
	}
}
