/*
 * Checks that every message of the wire protocol survives serialize then parse unchanged: each
 * move, the local messages, the server messages, a ResultMessage and the score block.
 * assertRoundTrip compares the class, the public fields listed by reflection, and the serialized
 * text a second time, so a field the parser drops fails even when the text matches. Every move
 * gets the same header fields before its round trip. The fixtures include details with commas, a
 * deal without cards, an empty card group and a create message without a password.
 */
package com.elvetra.cardgame.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.protocol.local.LocalMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.FinishGameMove;
import com.elvetra.cardgame.protocol.move.JoinMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.protocol.move.SeatOnPlaceMove;
import com.elvetra.cardgame.protocol.move.SpyMove;
import com.elvetra.cardgame.protocol.move.StatusMove;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.FindGamesMessage;
import com.elvetra.cardgame.protocol.server.ServerMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.tablanet.model.ScoreResult;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job: every message of the wire protocol is read back as it was written. */
public class ProtocolTest {
	/**
	 * Shared score block, reused in a result move, the status details and the move token, and
	 * parsed alone at the end.
	 */
	private static final String SCORES = "MODEL_RESULT;50;38;12;9;1;0;CURRENT_RESULT;3;4;0;1;";

	/** The public fields of a message (and of a record it carries), as text. */
	private static String fields(Object o) throws Exception {
		// Walks the class and its superclasses up to Object, appending each public instance field
		// as name=value; static fields are skipped so constants do not count.
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName());
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
					Object v = f.get(o);
					// An EventLog value is expanded through fields as well, so a nested record is
					// compared field by field; lists go in by their text, so element order
					// matters.
					sb.append(' ').append(f.getName()).append('=').append(v instanceof EventLog ? fields(v) : v);
				}
			}
		}
		return sb.toString();
	}

	private static void assertRoundTrip(Message sent, Message read) throws Exception {
		// assertSame on the classes makes the parser pick the exact message class, not a
		// superclass that would also carry the fields.
		assertSame(sent.getClass(), read.getClass());
		assertEquals(fields(sent), fields(read));
		// Serializing the parsed copy again must give the same text, which catches a field that is
		// written but lost or changed on reading.
		assertEquals(sent.serialize(), read.serialize());
	}

	@Test
	public void everyMoveRoundTrips() throws Exception {
		List<Move> moves = new ArrayList<Move>();
		moves.add(MoveFactory.createStartGame());
		moves.add(MoveFactory.createStopGame());
		moves.add(MoveFactory.createResetScore());
		moves.add(MoveFactory.createKickUser("bob"));
		moves.add(MoveFactory.createStandUp(3));
		moves.add(MoveFactory.createLeave("0", "client"));
		// Both forms of a result move: a success carrying the score block and a failure carrying a
		// plain text.
		moves.add(MoveFactory.createResults(true, SCORES));
		moves.add(MoveFactory.createResults(false, "Not your turn, wait"));
		moves.add(MoveFactory.createModifyGame("0", 0.75f));
		FinishGameMove finish = MoveFactory.createFinishGame();
		finish.result = "alice bob";
		moves.add(finish);
		SeatOnPlaceMove seat = MoveFactory.createSeatOnPlace(2);
		seat.placeName = "alice";
		seat.players.addAll(Arrays.asList("alice", "bob"));
		moves.add(seat);
		JoinMove join = MoveFactory.createJoin("0", "usertoken", 1, "secret");
		join.playerName = "client";
		join.seatIndex = 1;
		moves.add(join);
		// the status details carry commas of their own: the seat on turn, the snapshot, the text
		StatusMove status = MoveFactory.createStatus("1,WAIT_FOR_MOVE:2:1:,2,C2:D10,0,3,5,6,6,C1:H12:S4:S5:D7:H13," + SCORES + ",0");
		status.statusCode = 0;
		moves.add(status);
		DealCardsMove deal = MoveFactory.createDealCards();
		deal.cards.addAll(Arrays.asList("C1", "H12", "S4", "S5", "D7", "H13"));
		moves.add(deal);
		moves.add(MoveFactory.createDealCards()); // a spectator's deal: no cards
		SpyMove spy = MoveFactory.createSpy(0);
		spy.counts.addAll(Arrays.asList(1, 2, 3));
		spy.groups.add(Arrays.asList("C3", "H4"));
		spy.groups.add(new ArrayList<String>()); // a seat that has played out its cards
		spy.groups.add(Arrays.asList("S14"));
		moves.add(spy);
		ChangeNumPlayersMove numPlayers = new ChangeNumPlayersMove();
		numPlayers.numPlayers = 4;
		moves.add(numPlayers);
		EventLog info = new EventLog();
		info.playerName = "client";
		info.username = "Ann";
		info.placeIndex = 1;
		info.token = "theme";
		info.seatIndex = 1;
		moves.add(MoveFactory.createUserInfo(info));
		DropCardMove drop = new DropCardMove();
		drop.column = 1;
		drop.row = 1;
		drop.card = "H13";
		moves.add(drop);
		TakeCardsMove take = new TakeCardsMove();
		take.column = 3;
		take.player = "H13";
		take.groups = new ArrayList<List<String>>();
		take.groups.add(Arrays.asList("C6", "D7"));
		take.groups.add(Arrays.asList("S13"));
		moves.add(take);
		FirstFourCardsMove first = TablanetMoveFactory.newFirstFourCardsMove();
		first.cards.addAll(Arrays.asList("C1", "C2", "D10", "S12"));
		moves.add(first);
		// The header fields are set on every move after it is built, so each round trip covers
		// them too; the token holds colons and semicolons like the score block.
		for (Move move : moves) {
			move.userName = "0";
			move.roomName = "room";
			move.index = 1;
			move.token = "1:CURRENT_RESULT;3;4;0;1;";
			// TablanetMoveFactory parses every move here, the base moves from MoveFactory as well
			// as the game's own.
			assertRoundTrip(move, TablanetMoveFactory.getInstance().parseMove(move.serialize()));
		}
	}

	@Test
	public void localResultAndServerMessagesRoundTrip() throws Exception {
		List<LocalMessage> locals = Arrays.<LocalMessage>asList(
				LocalMessageFactory.createNotification("positions_changed", "ratingChanged"),
				LocalMessageFactory.createNumPlayersChanged(4),
				LocalMessageFactory.createTextMessage("alert", "illegal_take"),
				LocalMessageFactory.createTextMessageWithoutFlag("Ann", "hello there"),
				LocalMessageFactory.createBlockUserInput(1000L, 2500L),
				LocalMessageFactory.createBlockZoomer(3000L),
				LocalMessageFactory.createMoveEnds(3500L));
		for (LocalMessage local : locals) {
			// Each local message is parsed by LocalMessageFactory.parseMessage from its own
			// serialized text.
			assertRoundTrip(local, LocalMessageFactory.parseMessage(local.serialize()));
		}

		ResultMessage result = new ResultMessage(ResultCode.GAME_DOES_NOT_EXISTS, "_", "lost room");
		// ResultMessage is read into an instance built with null and checked field by field
		// instead of through assertRoundTrip.
		ResultMessage readResult = new ResultMessage(null);
		readResult.deserialize(result.serialize());
		assertEquals(ResultCode.GAME_DOES_NOT_EXISTS, readResult.resultCode);
		assertEquals("_", readResult.detail);
		assertEquals("lost room", readResult.extra);

		CreateGameMessage create = ServerMessageParser.newCreateGame();
		create.gameName = "Friday game";
		create.deviceId = "device-1"; // no password: an empty field must not shift the next one
		assertRoundTrip(create, ServerMessageParser.parse(create.serialize()));
		FindGamesMessage find = ServerMessageParser.listGames(20);
		find.games.add(FindGamesMessage.describeGame("Friday game", 1, 4, true, false));
		find.games.add(FindGamesMessage.describeGame("Game 2", 0, 2, false, true));
		assertRoundTrip(find, ServerMessageParser.parse(find.serialize()));
		// A message with only a name must come back as a plain ServerMessage, which the class
		// check in assertRoundTrip enforces.
		ServerMessage other = new ServerMessage("Ping");
		assertRoundTrip(other, ServerMessageParser.parse(other.serialize()));

		// the score block of FinishGame and Status; what follows it is left for the caller
		ScoreResult scores = new ScoreResult();
		// deserialize returns what follows the block: from SCORES plus ",text" it returns
		// ";,text", so the block's final semicolon stays in the rest, yet serialize still writes
		// SCORES with it.
		String rest = scores.deserialize(SCORES + ",text");
		assertEquals(SCORES, scores.serialize());
		assertEquals(";,text", rest);
	}
}
