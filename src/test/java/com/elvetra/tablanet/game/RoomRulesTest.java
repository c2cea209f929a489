/*
 * Tests the room rules of a ServerGameManager whose Communicator stores each outgoing message in a
 * per-address list, so a test can read, in order, what any address got. Before each test the room
 * "Friday" is created from "ann", Ann joins and sits at seat 0, and Bob joins. Moves enter through
 * onMessage with userName set to the room name; send returns the first reply to the sender, and
 * refused parses that reply as a ResultMessage. Room state is read under synchronized(room)
 * because the server also changes it from its own threads.
 */
package com.elvetra.tablanet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvetra.cardgame.common.Communicator;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.cardgame.server.Timing;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of a room on the multiplayer server (role "server"): host Ann created "Friday" and
 * sits at seat 0, Bob joined after her. The room's waits are long, so nothing happens by itself.
 */
public class RoomRulesTest {
	/**
	 * Concurrent collections because the server can send from other threads, as the polling for
	 * DealCards in aTakeOutOfTurnIsRefused shows.
	 */
	private final Map<String, List<String>> sent = new ConcurrentHashMap<String, List<String>>();
	private ServerGameManager server;
	private GameController room;

	@Before
	public void open() {
		server = new ServerGameManager(new Communicator() {
			public void send(String message, String address) {
				to(address).add(message);
			}
		}, true, new ArrayList<String>());
		Timing never = new Timing();
		never.firstCardsDelay = never.startTimeout = Long.MAX_VALUE / 2;
		// Set before the room is created; aTakeOutOfTurnIsRefused later lowers firstCardsDelay on
		// room.timing to let the deal come.
		server.roomTiming = never;
		CreateGameMessage create = ServerMessageParser.newCreateGame();
		create.gameName = "Friday";
		server.onMessage(create.serialize(), "ann");
		room = (GameController) server.findController("Friday");
		send(MoveFactory.createJoin("Friday", "Ann", -1, "a"), "ann");
		send(MoveFactory.createSeatOnPlace(0), "ann");
		send(MoveFactory.createJoin("Friday", "Bob", -1, "b"), "bob");
	}

	@After
	public void close() {
		server.shutdown();
	}

	private List<String> to(String address) {
		// putIfAbsent then get, so callers on different threads end up sharing one list for an
		// address.
		sent.putIfAbsent(address, new CopyOnWriteArrayList<String>());
		return sent.get(address);
	}

	/** @return the first message the sender got back */
	private String send(Move move, String address) {
		// userName carries the room name here, not the player's name.
		move.userName = "Friday";
		// Counts earlier replies so only what this move caused is read: with 3 messages before and
		// 2 new ones, index 3 is returned; with no new message, null.
		int before = to(address).size();
		server.onMessage(move.serialize(), address);
		return to(address).size() > before ? to(address).get(before) : null;
	}

	private ResultCode refused(Move move, String address) {
		String answer = send(move, address);
		// The answer itself is the failure text, so a wrong reply shows what came instead.
		assertTrue(answer, ResultMessage.isResultMessage(answer));
		ResultMessage result = new ResultMessage(null);
		result.deserialize(answer);
		return result.resultCode;
	}

	private boolean playing() {
		// Locks the room so the state is not read while a server thread changes it.
		synchronized (room) {
			return room.getModel().getState().getState().isPlaying();
		}
	}

	private static ChangeNumPlayersMove players(int count) {
		ChangeNumPlayersMove move = new ChangeNumPlayersMove();
		move.numPlayers = count;
		return move;
	}

	@Test
	public void onlyTheHostStopsKicksAndStandsOthersUp() {
		send(MoveFactory.createSeatOnPlace(1), "bob");
		send(MoveFactory.createStartGame(), "ann");
		assertTrue(playing());

		// Stop, stand-up and kick from a non-host seat are all refused with NOT_OPERATOR and the
		// game keeps playing.
		assertEquals(ResultCode.NOT_OPERATOR, refused(MoveFactory.createStopGame(), "bob"));
		assertTrue(playing());
		assertEquals(ResultCode.NOT_OPERATOR, refused(MoveFactory.createStandUp(0), "bob"));
		assertEquals(ResultCode.NOT_OPERATOR, refused(MoveFactory.createKickUser("Ann"), "bob"));

		assertTrue(send(MoveFactory.createStopGame(), "ann").startsWith("MOVE,StopGame,1_0_0,Friday"));
		assertFalse(playing());
		assertTrue(send(MoveFactory.createKickUser("Bob"), "ann").startsWith("MOVE,KickUser,"));
		// Bob's own last message ends with his name, so the kick notice reaches him too.
		assertTrue(to("bob").get(to("bob").size() - 1).endsWith(",Bob"));
		// Bob is out: the room no longer takes his moves, and his seat is free
		assertEquals(ResultCode.ACCESS_DENIED, refused(MoveFactory.createSeatOnPlace(1), "bob"));
		// Ann, the host, moves from seat 0 into the freed seat 1.
		assertTrue(send(MoveFactory.createSeatOnPlace(1), "ann").startsWith("MOVE,SeatOnPlace,"));
	}

	@Test
	public void seatsFollowThePlayerCount() {
		// With the default player count, seat 3 does not exist yet and gives ERROR; Bob, not the
		// host, can still raise the count to 4.
		assertEquals(ResultCode.ERROR, refused(MoveFactory.createSeatOnPlace(3), "bob"));
		assertTrue(send(players(4), "bob").endsWith(",4"));
		assertTrue(send(MoveFactory.createSeatOnPlace(3), "bob").startsWith("MOVE,SeatOnPlace,"));

		// back to two: Bob, at seat 3, is stood up before the change goes out
		int before = to("ann").size();
		send(players(2), "ann");
		// The StandUp for Bob reaches Ann before the count change ending ",2".
		assertTrue(to("ann").get(before).startsWith("MOVE,StandUp,1_0_0,Friday"));
		assertTrue(to("ann").get(before + 1).endsWith(",2"));
		synchronized (room) {
			// players is keyed by seat, so seat 3 must be gone.
			assertFalse(room.players.containsKey(3));
		}

		send(MoveFactory.createStartGame(), "ann");
		// The player count cannot change once a game is running.
		assertEquals(ResultCode.GAME_ALREADY_STARTED, refused(players(4), "ann"));
	}

	@Test
	public void aTakeOutOfTurnIsRefused() throws Exception {
		send(MoveFactory.createSeatOnPlace(1), "bob");
		// A zero delay lets the deal come, but still from another thread, so the loop below polls
		// Ann's last message every 20 ms for up to 5 s.
		room.timing.firstCardsDelay = 0;
		send(MoveFactory.createStartGame(), "ann");
		long end = System.currentTimeMillis() + 5000;
		while (!to("ann").get(to("ann").size() - 1).startsWith("MOVE,DealCards,")) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// seat 1 opens a new room; Ann at seat 0 tries to take first
		TakeCardsMove take = new TakeCardsMove();
		take.column = 0;
		// Uses the eighth comma-separated field of that DealCards message as the card Ann tries to
		// take with.
		take.player = to("ann").get(to("ann").size() - 1).split(",")[7];
		take.groups = new ArrayList<List<String>>();
		assertEquals(ResultCode.NOT_YOUR_TURN, refused(take, "ann"));
		synchronized (room) {
			// After the refusal the turn stays at seat 1 and Ann's hand still holds all 6 dealt
			// cards.
			assertEquals(1, room.getModel().getState().getState().currentSeat);
			assertEquals(6, room.getModel().getState().hands[0].cards.cards.size());
		}
	}
}
