/*
 * Drives the Tablanet table scene the way the app does, and checks which card views end up in each
 * SeatList. The @Before method wraps the scene from TablanetApp in a CardRenderer and calls the GL
 * callbacks directly. feed() hands moves to the app-wide GameController, and frames() moves
 * animations forward by drawing frames while idling Robolectric's main looper. assertAtRest() then
 * checks that every view has reached its slot. The last test runs a real ServerGameManager in the
 * client role, records its outgoing messages and feeds its status snapshot back to the client,
 * then compares the rebuilt table with the server's model.
 */
package com.elvetra.tablanet.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.Matrix;
import android.os.Looper;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.CardRenderer;
import com.elvetra.cardgame.gui.scene.RenderState;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.protocol.move.SeatOnPlaceMove;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.cardgame.server.Timing;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.game.GameController;
import com.elvetra.tablanet.game.ServerGameManager;
import com.elvetra.tablanet.model.GameState;
import com.elvetra.tablanet.model.MatchModel;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the 3D table. The renderer's callbacks are called directly, as the GL thread would call
 * them, and moves are fed to the client controller as they come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
	/**
	 * Fetched from TablanetApp before each test; the renderer draws it and the assertions read its
	 * piles, seats and input state.
	 */
	private TableScene gui;
	private CardRenderer renderer;

	@Before
	public void surface() {
		gui = TablanetApp.getTableGui();
		gui.clientRegistered = true; // the local game itself is not asked for here
		// Calls the callbacks in the order a GL surface would: created, then sized to 800x480,
		// then one frame, so textures and camera are set up before any test reads them.
		renderer = new CardRenderer(RuntimeEnvironment.getApplication(), gui);
		// The refresher does nothing; frames() draws every frame itself.
		renderer.setRefresher(() -> { });
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		gui.getTableState().gameName = "0";
	}

	/** Draws frames for a while; the animator runs on wall time, listeners on the main looper. */
	private void frames(long ms) throws InterruptedException {
		// The do-while draws at least one frame even when ms is 0. At about 20 ms per pass,
		// frames(700) draws roughly 35 frames.
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(20);
			renderer.onDrawFrame(null);
			// Runs what animations posted to the main looper, so work chained after an animation
			// happens before the next frame.
			shadowOf(Looper.getMainLooper()).idle();
		} while (System.currentTimeMillis() < end);
	}

	private void feed(Move move) {
		// Every fed move is stamped as coming from user "0".
		move.userName = "0";
		CardApp.getInstance().gameController.processMove(move);
	}

	/** The codes of a pile, each followed by "^" when face up or "v" when face down. */
	private static Set<String> faces(SeatList list) {
		Set<String> set = new TreeSet<String>();
		for (SeatView view : list.getViews()) {
			// For example, a face-up C2 gives "C2^". The TreeSet ignores pile order, so order is
			// checked separately with codes().
			set.add(view.code + (view.hidden ? "v" : "^"));
		}
		return set;
	}

	private static Set<String> up(Object... cards) {
		Set<String> set = new TreeSet<String>();
		for (Object card : cards) {
			// Takes either Card objects (by name) or plain codes, so the server's Card lists can
			// be compared with view codes, all marked face up.
			set.add((card instanceof Card ? ((Card) card).name : card) + "^");
		}
		return set;
	}

	/** Every animation has ended: each view lies at rest in the slot of its pile. */
	private void assertAtRest() {
		for (SeatList list : gui.seatLists.values()) {
			for (SeatView view : list.getViews()) {
				float[] slot = gui.getSlotMatrix(list, view);
				for (int i = 0; i < 16; i++) {
					// All 16 entries of the view matrix must be within 0.1 of the slot matrix; the
					// message names the card and its index in the pile.
					assertEquals(view.code + " in " + list.getViews().indexOf(view), slot[i], view.matrix[i], 0.1f);
				}
				assertFalse(view.moving);
			}
		}
	}

	@Test
	public void rendererSetsUpProgramTexturesAndCamera() {
		// every card face, the back, the table, the marks: each a texture of its own drawable
		Map<String, Integer> drawables = gui.getTextureIds();
		// Besides the count, the program's map must have the same keys, and 57 distinct values
		// means no two drawables share a texture.
		assertEquals(57, drawables.size());
		assertEquals(drawables.keySet(), gui.renderState.program.textureIds.keySet());
		assertEquals(57, new HashSet<Integer>(gui.renderState.program.textureIds.values()).size());
		for (Map.Entry<String, Integer> drawable : drawables.entrySet()) {
			// 0 is never a texture name that OpenGL hands out, so a 0 means a texture was not
			// created.
			assertTrue(drawable.getKey(), drawable.getValue() != 0);
		}
		// the camera looks at the table: the deck lies on the screen
		RenderState.Camera camera = gui.renderState.camera;
		// The first frame drawn in setup has already computed the camera matrices.
		assertFalse(gui.renderState.cameraState.dirty);
		float[] viewProjection = new float[16];
		// viewProjection = projection × view, so view is applied first to a point.
		Matrix.multiplyMM(viewProjection, 0, camera.projectionMatrix, 0, camera.viewMatrix, 0);
		for (SeatView view : gui.getDeckArea().getViews()) {
			float[] p = new float[4];
			float[] mvp = new float[16];
			Matrix.multiplyMM(mvp, 0, viewProjection, 0, view.matrix, 0);
			// Transforms each card's origin. w > 0 puts it in front of the camera, and x/w and y/w
			// inside (-1, 1) put it on screen.
			Matrix.multiplyMV(p, 0, mvp, 0, new float[] { 0, 0, 0, 1 }, 0);
			assertTrue(view.code, p[3] > 0 && Math.abs(p[0] / p[3]) < 1 && Math.abs(p[1] / p[3]) < 1);
		}
	}

	@Test
	public void movesPutCardViewsInTheirPiles() throws Exception {
		SeatOnPlaceMove sit = MoveFactory.createSeatOnPlace(0);
		sit.index = 1; // our own seat
		sit.placeName = "client";
		feed(sit);
		// After the sit, the scene's own seat is 0, the pile where the dealt cards show face up.
		assertEquals(0, gui.currentSeat);

		feed(MoveFactory.createStartGame());
		assertTrue(gui.getTableState().running);
		// The whole deck of 52, all face down until dealt.
		assertEquals(52, gui.getDeckArea().size());
		for (SeatView view : gui.getDeckArea().getViews()) {
			assertTrue(view.hidden);
		}
		frames(700); // the gathering; the server waits 1500 ms before the table cards

		FirstFourCardsMove first = TablanetMoveFactory.newFirstFourCardsMove();
		first.cards.addAll(Arrays.asList("C2", "D10", "H5", "S14"));
		feed(first);
		assertEquals(up("C2", "D10", "H5", "S14"), faces(gui.getBottomArea()));
		// The four table cards leave the deck: 52 - 4 = 48.
		assertEquals(48, gui.getDeckArea().size());
		frames(500); // and 500 ms more before the deal

		DealCardsMove deal = MoveFactory.createDealCards();
		deal.cards.addAll(Arrays.asList("C3", "C4", "D7", "H12", "S1", "H13"));
		feed(deal);
		// Our own six cards show face up; seat 1 gets six hidden cards that are still flying right
		// after the feed.
		assertEquals(up("C3", "C4", "D7", "H12", "S1", "H13"), faces(gui.getSeatList(0)));
		assertEquals(6, gui.getSeatList(1).size());
		for (SeatView view : gui.getSeatList(1).getViews()) {
			assertTrue(view.hidden);
			assertTrue(view.moving);
		}
		// Twelve cards dealt, six a seat: 48 - 12 = 36.
		assertEquals(36, gui.getDeckArea().size());
		// Ranks 13, 12, S1 as 11, 7, 4, 3 give this descending order.
		assertEquals(Arrays.asList("H13", "H12", "S1", "D7", "C4", "C3"), codes(gui.getSeatList(0))); // aces rank 11
		frames(2000);
		assertAtRest();

		DropCardMove drop = new DropCardMove();
		drop.column = 0;
		drop.card = "C3";
		feed(drop);
		// A drop blocks input until its animation has had time to play.
		assertTrue(gui.inputState.blockedUntil > System.currentTimeMillis());
		DropCardMove other = new DropCardMove();
		other.column = 1;
		other.card = "S9";
		feed(other);
		// The newest drop comes first in the bottom pile: S9, then C3.
		assertEquals(Arrays.asList("S9", "C3"), codes(gui.getBottomArea()).subList(0, 2));
		assertEquals(up("S9", "C3", "C2", "D10", "H5", "S14"), faces(gui.getBottomArea()));
		assertEquals(up("C4", "D7", "H12", "S1", "H13"), faces(gui.getSeatList(0)));
		// Seat 1's hidden cards go from 6 to 5, even though S9 was never shown among them.
		assertEquals(5, gui.getSeatList(1).size());
		frames(600);
		assertAtRest();

		TakeCardsMove take = new TakeCardsMove();
		take.column = 1;
		take.player = "S5";
		take.groups = new ArrayList<List<String>>();
		take.groups.add(Arrays.asList("H5"));
		feed(take);
		assertEquals(up("H5", "S5"), faces(gui.getTrickArea(1))); // seat 1 plays for team 1
		assertEquals(0, gui.getTrickArea(0).size());
		// H5 leaves the table for seat 1's trick pile.
		assertEquals(up("S9", "C3", "C2", "D10", "S14"), faces(gui.getBottomArea()));
		assertEquals(4, gui.getSeatList(1).size());
		// After a take, input stays blocked for more than 1500 ms.
		assertTrue(gui.inputState.blockedUntil > System.currentTimeMillis() + 1500);
		frames(2400);
		assertAtRest();
	}

	/**
	 * Unlike faces(), this keeps pile order and duplicates.
	 */
	private static List<String> codes(SeatList list) {
		List<String> codes = new ArrayList<String>();
		for (SeatView view : list.getViews()) {
			codes.add(view.code);
		}
		return codes;
	}

	@Test
	public void statusFromTheServerRestoresTheTable() throws Exception {
		// A CopyOnWriteArrayList, because server threads append while the test loop iterates over
		// it.
		final List<String> wire = new CopyOnWriteArrayList<String>();
		// The lambda records each outgoing message and ignores its address.
		ServerGameManager server = new ServerGameManager((message, address) -> wire.add(message), true, new ArrayList<String>());
		server.setRole("client");
		server.roomTiming = new Timing();
		// Zero delays, so the table cards and the computer's play come without waiting.
		server.roomTiming.firstCardsDelay = server.roomTiming.botDelay = 0;
		server.roomTiming.tickInterval = 1; // the local player's turn waits 30 s
		try {
			server.onMessage(ServerMessageParser.newCreateGame().serialize(), "client");
			GameController room = (GameController) server.findController("0");
			// Join, sit at seat 0 and start, each stamped and serialized as the client would send
			// it.
			for (Move move : Arrays.<Move>asList(MoveFactory.createJoin("0", "usertoken", -1, "theme"),
					MoveFactory.createSeatOnPlace(0), MoveFactory.createStartGame())) {
				move.userName = "0";
				server.onMessage(move.serialize(), "client");
			}
			// the computer at seat 1 plays first
			Move played = null;
			// Gives up after 10 s. Each pass rescans the whole list every 5 ms and keeps the last
			// play it finds.
			long end = System.currentTimeMillis() + 10000;
			while (played == null && System.currentTimeMillis() < end) {
				Thread.sleep(5);
				for (String message : wire) {
					if (message.startsWith("MOVE,DropCard,") || message.startsWith("MOVE,TakeCards,")) {
						played = TablanetMoveFactory.getInstance().parseMove(message);
					}
				}
			}
			assertNotNull(played);
			Move status = MoveFactory.createStatus("");
			status.userName = "0";
			server.onMessage(status.serialize(), "client");
			// The status reply is taken as the last message sent; the next assert checks that it
			// is a status move.
			String snapshot = wire.get(wire.size() - 1);
			assertTrue(snapshot.startsWith("MOVE,Status,"));

			gui.currentSeat = 0; // the seat the client took
			feed(TablanetMoveFactory.getInstance().parseMove(snapshot));
			TablanetClientModel table = gui.getState();
			// Holds the room's monitor while reading its model, so code that locks the same object
			// cannot change the model during the comparison.
			synchronized (room) {
				MatchModel state = room.getModel().getState();
				assertEquals(0, state.getState().currentSeat);
				// After the computer's one play, seat 0 is on turn on both sides.
				assertEquals(0, table.currentPlayer);
				assertEquals(GameState.WAIT_FOR_MOVE, table.phase);
				assertEquals(2, table.numPlayers);
				assertEquals(up(state.table.cards.toArray()), faces(gui.getBottomArea()));
				assertEquals(up(state.hands[0].cards.cards.toArray()), faces(gui.getSeatList(0)));
				assertEquals(state.hands[1].cards.cards.size(), gui.getSeatList(1).size());
				for (SeatView view : gui.getSeatList(1).getViews()) {
					assertTrue(view.hidden);
				}
				assertEquals(state.teams[0].cards.size(), gui.getTrickArea(0).size());
				assertEquals(state.teams[1].cards.size(), gui.getTrickArea(1).size());
				// 4 table cards and 12 dealt (6 for each of the 2 players): 52 - 4 - 12 = 36 left.
				assertEquals(52 - 4 - 12, gui.getDeckArea().size());
				assertEquals(state.getScores().serialize(), table.getScoreResult().serialize());
				assertEquals("0", table.statusText);

				// the token of a move: the seat on turn and the current scores, applied after its animation
				table.currentPlayer = -1;
				// Set to -1 first, so the asserts below prove the token set these values.
				Arrays.fill(table.getScoreResult().currentScores, -1);
				// The token comes from the computer's play captured above.
				table.applyMessage(played.token);
				assertEquals(0, table.currentPlayer);
				assertEquals(state.getScores().serializeCurrent(), table.getScoreResult().serializeCurrent());
			}
		} finally {
			// In finally, so the server is shut down even when an assertion fails.
			server.shutdown();
		}
	}
}
