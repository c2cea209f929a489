package com.elvetra.tablanet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvetra.cardgame.common.Communicator;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.FinishGameMove;
import com.elvetra.cardgame.protocol.move.IndexedMove;
import com.elvetra.cardgame.protocol.move.JoinMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.cardgame.server.Timing;
import com.elvetra.tablanet.model.MatchModel;
import com.elvetra.tablanet.model.ScoreResult;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/**
 * Job: a match of the in-app server (role "client", room "0") between the local player and
 * computer players, driven through ServerGameManager.onMessage with a recording Communicator and
 * short room timings. Deals are random: the checks hold for any deal.
 */
public class ServerMatchTest {
	private static final String CLIENT = "client";
	/**
	 * 600000 ms is 10 minutes, well past the 60 s any await allows, so a delay set to it never
	 * fires during a test.
	 */
	private static final long NEVER = 600000;

	/** Everything the server sent, as "address|message". */
	private final List<String> wire = new CopyOnWriteArrayList<String>();
	/**
	 * Server threads append while the test reads, so the list must allow concurrent iteration.
	 */
	private final Communicator recorder = (message, address) -> wire.add(address + "|" + message);
	private ServerGameManager server;
	private GameController room;

	@After
	public void shutdown() {
		if (server != null) {
			server.shutdown();
		}
	}

	private static Timing timing(long botDelay, long turnTimeout, long restartDelay) {
		Timing t = new Timing();
		// All card delays are 0 and the tick is 1 ms, so a game runs in well under the await
		// limit.
		t.firstCardsDelay = t.takeDelay = t.dropDelay = t.finishDelay = 0;
		t.botDelay = botDelay;
		t.turnTimeout = turnTimeout;
		t.restartDelay = restartDelay;
		t.tickInterval = 1;
		return t;
	}

	/** The messages sent to an address. */
	private List<String> to(String address) {
		List<String> list = new ArrayList<String>();
		for (String entry : wire) {
			// The separator keeps "client" from also matching an address such as "client2".
			if (entry.startsWith(address + "|")) {
				list.add(entry.substring(address.length() + 1));
			}
		}
		return list;
	}

	private String last(String address) {
		List<String> list = to(address);
		return list.get(list.size() - 1);
	}

	/** The moves sent to the local player; each must read back as it was written. */
	private List<Move> moves() {
		List<Move> moves = new ArrayList<Move>();
		for (String message : to(CLIENT)) {
			if (Move.isMove(message)) {
				Move move = TablanetMoveFactory.getInstance().parseMove(message);
				assertEquals(message, move.serialize());
				moves.add(move);
			}
		}
		return moves;
	}

	private void send(Move move, String address) {
		// "0" is the name of the in-app room, so moves without a room go there.
		if (move.userName == null) {
			move.userName = "0";
		}
		server.onMessage(move.serialize(), address);
	}

	/** The one answer to a move: a result. */
	private ResultMessage answer(Move move, String address) {
		int before = to(address).size();
		send(move, address);
		List<String> after = to(address);
		// Exactly one message back: a refused move must not also broadcast anything.
		assertEquals("one answer to " + move.messageName, before + 1, after.size());
		ResultMessage result = new ResultMessage(null);
		result.deserialize(after.get(before));
		return result;
	}

	private void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	private int count(String prefix) {
		int n = 0;
		for (String message : to(CLIENT)) {
			if (message.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Opens the local game as the app does (CreateGame, Join, Status), sets the number of players
	 * and sits down. The room starts no game by itself until the test lowers restartDelay.
	 */
	private void openLocalGame(Timing timing, int numPlayers, int seat) {
		server = new ServerGameManager(recorder, true, new ArrayList<String>());
		server.setRole("client");
		server.roomTiming = timing;
		CreateGameMessage create = ServerMessageParser.newCreateGame();
		create.deviceId = "device";
		server.onMessage(create.serialize(), CLIENT);
		assertEquals("0", ((CreateGameMessage) ServerMessageParser.parse(last(CLIENT))).gameName);
		room = (GameController) server.findController("0");
		send(MoveFactory.createJoin("0", "usertoken", -1, "theme"), CLIENT);
		assertEquals(1, ((JoinMove) moves().get(0)).seatIndex); // seat 0 is free: sit down there
		send(MoveFactory.createStatus(""), CLIENT);
		assertTrue(last(CLIENT).startsWith("MOVE,Status,"));
		// Two players is the default, so the count is only sent when it differs.
		if (numPlayers != 2) {
			ChangeNumPlayersMove change = new ChangeNumPlayersMove();
			change.numPlayers = numPlayers;
			send(change, CLIENT);
		}
		send(MoveFactory.createSeatOnPlace(seat), CLIENT);
		assertTrue(last(CLIENT).startsWith("MOVE,SeatOnPlace,"));
	}

	private static int nextSeat(int numPlayers, int seat) {
		// With four players turns go 0, 2, 1, 3 and back to 0; for example nextSeat(4, 3) is 0.
		int[] order = numPlayers == 2 ? new int[] { 0, 1 } : new int[] { 0, 2, 1, 3 };
		for (int i = 0; i < order.length; i++) {
			if (order[i] == seat) {
				return order[(i + 1) % order.length];
			}
		}
		throw new AssertionError("no seat " + seat);
	}

	/**
	 * Checks every finished game of the stream: 4 table cards, 6 cards a deal (those the local
	 * seat then plays), turns in table order, all 52 cards scored into the totals. Returns the
	 * number of finished games. The totals are those the stream starts from.
	 */
	private int checkGames(List<Move> moves, int numPlayers, int seat, int[] totals) {
		int games = 0;
		// Reset at each first four cards, so turn order is checked only within one game.
		Integer last = null;
		List<String> hand = new ArrayList<String>();
		for (Move move : moves) {
			if (move instanceof FirstFourCardsMove) {
				assertEquals(4, ((FirstFourCardsMove) move).cards.size());
				last = null;
			} else if (move instanceof DealCardsMove) {
				DealCardsMove deal = (DealCardsMove) move;
				assertEquals(6, deal.cards.size());
				assertTrue("a deal comes when the hand is empty", hand.isEmpty());
				hand.addAll(deal.cards);
			} else if (move instanceof DropCardMove || move instanceof TakeCardsMove) {
				int column = ((IndexedMove) move).column;
				if (last != null) {
					assertEquals("seat after " + last, nextSeat(numPlayers, last), column);
				}
				last = column;
				// The first field of a play's token is the seat on turn next.
				assertEquals(nextSeat(numPlayers, column), Integer.parseInt(move.token.split(":")[0]));
				if (column == seat) {
					// For a take, the card played from the hand is in player.
					String card = move instanceof DropCardMove ? ((DropCardMove) move).card : ((TakeCardsMove) move).player;
					// remove() fails for a card not dealt to the seat or already played, so each
					// card is played once.
					assertTrue(card + " was dealt to the seat", hand.remove(card));
				}
			} else if (move instanceof FinishGameMove) {
				ScoreResult scores = new ScoreResult();
				scores.deserialize(move.token);
				// 22 card points, and 3 more for the team with over 26 cards (none on 26 to 26)
				int points = scores.lastScores[0] + scores.lastScores[1];
				assertTrue("points of one game: " + points, points == 22 || points == 25);
				for (int team = 0; team < 2; team++) {
					// The totals also gain lastLetters, so they can grow by more than the card
					// points.
					totals[team] += scores.lastScores[team] + scores.lastLetters[team];
					assertEquals(totals[team], scores.totalScores[team]);
				}
				assertTrue(hand.isEmpty());
				games++;
			} else if (move.messageName.equals("ResetScore")) {
				// A match ends only when a side is over 100 and the totals differ: 103:98 ends it,
				// 105:105 does not.
				assertTrue("match over at " + totals[0] + ":" + totals[1],
						(totals[0] > 100 || totals[1] > 100) && totals[0] != totals[1]);
				// A fresh array after the reset, so the caller's array holds the totals up to the
				// end of the match.
				totals = new int[2];
			} else if (move.messageName.equals("StartGame")) {
				assertFalse("a finished match is reset before the next game",
						(totals[0] > 100 || totals[1] > 100) && totals[0] != totals[1]);
			}
		}
		return games;
	}

	@Test
	public void matchAgainstComputerRunsUntilOneSidePasses100() throws Exception {
		// the local player's turns are played for it at once (turn timeout 0); the match goes on
		// from 60:60 so that it ends after a few games (each deal waits 500 ms)
		openLocalGame(timing(0, 0, NEVER), 2, 0);
		synchronized (room) {
			// Starting from 60:60, a match needs only a few games to pass 100.
			room.getModel().getState().getScores().totalScores[0] = 60;
			room.getModel().getState().getScores().totalScores[1] = 60;
		}
		send(MoveFactory.createStartGame(), CLIENT);
		synchronized (room) {
			// Lowered only after the first StartGame, so the room restarts games on its own from
			// then on.
			room.timing.restartDelay = 0;
		}
		await("a new match", () -> {
			String all = to(CLIENT).toString();
			int reset = all.indexOf("MOVE,ResetScore,");
			return reset >= 0 && all.indexOf("MOVE,StartGame,", reset) >= 0;
		});
		// Stopped before checking, so no moves arrive while the stream is read.
		server.shutdown();
		assertTrue(checkGames(moves(), 2, 0, new int[] { 60, 60 }) >= 2);
	}

	@Test
	public void fourPlayersTakeTurnsAcrossTheTable() throws Exception {
		openLocalGame(timing(0, 0, NEVER), 4, 0);
		send(MoveFactory.createStartGame(), CLIENT);
		await("the end of a game", () -> count("MOVE,FinishGame,") > 0);
		server.shutdown();
		assertEquals(1, checkGames(moves(), 4, 0, new int[2]));
		assertEquals(2, count("MOVE,DealCards,")); // 48 cards: two deals of 6 to each of 4 seats
	}

	@Test
	public void tieOver100DoesNotEndTheMatch() throws Exception {
		// the local player's turn is never played for it: a started game waits there
		openLocalGame(timing(0, NEVER, NEVER), 2, 0);
		// The same score object is read again below, under the lock.
		final ScoreResult scores = room.getModel().getState().getScores();
		synchronized (room) {
			scores.totalScores[0] = 105;
			scores.totalScores[1] = 105;
			room.timing.restartDelay = 0;
		}
		// Turn timeout is NEVER, so the started game waits on the local seat and exactly one
		// StartGame appears.
		await("the restart", () -> count("MOVE,StartGame,") == 1);
		// 105:105 is a tie, so no ResetScore is sent and the totals stay.
		assertEquals(0, count("MOVE,ResetScore,"));
		synchronized (room) {
			// Raised again, so no further restart comes while the test ends.
			room.timing.restartDelay = NEVER;
			assertEquals(105, scores.totalScores[0]);
		}
	}

	@Test
	public void refusedPlays() throws Exception {
		// seat 1 plays first in a new room; the computer at seat 0 never plays here
		openLocalGame(timing(NEVER, NEVER, NEVER), 2, 1);
		send(MoveFactory.createStartGame(), CLIENT);
		await("the deal", () -> count("MOVE,DealCards,") == 1);
		DealCardsMove deal = (DealCardsMove) TablanetMoveFactory.getInstance().parseMove(last(CLIENT));
		// The deal token names seat 1, the local seat, as on turn.
		assertTrue(deal.token.startsWith("1:"));
		String card = deal.cards.get(0);
		String hidden;
		String other = null;
		synchronized (room) {
			MatchModel state = room.getModel().getState();
			// The top card of the deck is neither on the table nor in the hand.
			hidden = state.deck.cards.get(0).name;
			for (Card onTable : state.table.cards) {
				if (!onTable.name.substring(1).equals(card.substring(1))) {
					other = onTable.name; // 4 on the table: one at least of another rank
				}
			}
		}

		// a take of a card that is not on the table, and of a table card of another rank
		TakeCardsMove take = new TakeCardsMove();
		take.column = 1;
		take.player = card;
		take.groups = new ArrayList<List<String>>();
		take.groups.add(Arrays.asList(hidden));
		assertEquals(ResultCode.ILLEAGAL_TAKE, answer(take, CLIENT).resultCode);
		take.groups.set(0, Arrays.asList(other));
		assertEquals(ResultCode.ILLEAGAL_TAKE, answer(take, CLIENT).resultCode);

		DropCardMove drop = new DropCardMove();
		drop.column = 1;
		drop.card = card;
		send(drop, CLIENT);
		DropCardMove dropped = (DropCardMove) TablanetMoveFactory.getInstance().parseMove(last(CLIENT));
		assertEquals(card, dropped.card);
		// After seat 1 drops, the token names seat 0 as on turn.
		assertTrue(dropped.token.startsWith("0:"));
		drop.card = deal.cards.get(1);
		// The same seat cannot play twice in a row.
		assertEquals(ResultCode.NOT_YOUR_TURN, answer(drop, CLIENT).resultCode);

		drop.userName = "no such room";
		ResultMessage missing = answer(drop, CLIENT);
		assertEquals(ResultCode.GAME_DOES_NOT_EXISTS, missing.resultCode);
		assertEquals("_", missing.detail); // the client then shows the code's own text
		assertEquals(ResultCode.ACCESS_DENIED, answer(MoveFactory.createStopGame(), "stranger").resultCode);
		synchronized (room) {
			assertTrue(room.getModel().getState().getState().isPlaying());
			// 6 dealt minus the one drop; the refused plays changed nothing.
			assertEquals(5, room.getModel().getState().hands[1].cards.cards.size());
		}

		// a multiplayer room with a password
		server.shutdown();
		server = new ServerGameManager(recorder, true, new ArrayList<String>());
		server.roomTiming = timing(NEVER, NEVER, NEVER);
		CreateGameMessage create = ServerMessageParser.newCreateGame();
		create.gameName = "Friday";
		create.password = "secret";
		server.onMessage(create.serialize(), "host");
		assertNotNull(server.findController("Friday"));
		// A wrong password is refused; the right one lets the guest in, and the room answers with
		// its player count.
		assertEquals(ResultCode.ACCESS_DENIED, answer(MoveFactory.createJoin("Friday", "guest", -1, "wrong"), "guest").resultCode);
		send(MoveFactory.createJoin("Friday", "guest", -1, "secret"), "guest");
		assertTrue(last("guest").startsWith("MOVE,ChangeNumPlayers,"));
	}
}
