package com.elvetra.tablanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.CardRenderer;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.CardUtils;
import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsManager;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.server.Timing;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.tablanet.game.GameController;
import com.elvetra.tablanet.gui.GuiActivity;
import com.elvetra.tablanet.gui.TableScene;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.model.MatchModel;
import com.elvetra.tablanet.model.ScoreResult;
import com.elvetra.tablanet.model.StatsUpdater;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: play against the computer. The app starts and registers its local game, the player presses
 * Play and plays by tapping the table; the test draws the frames a GL thread would draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class SinglePlayerTest {
	private static final int WIDTH = 1280, HEIGHT = 800;

	private GuiActivity activity;
	private TableScene table;
	private CardRenderer renderer;
	private GameController room;
	/**
	 * Wall time of the last looper step; until() advances the looper by the gap since then.
	 */
	private long realTime = System.currentTimeMillis();

	@Test
	public void playARoundByTouchAgainstTheComputer() throws Exception {
		Timing timing = new Timing();
		timing.firstCardsDelay = 50;
		timing.botDelay = 600000; // the computer waits until the player has tried to play out of turn
		timing.takeDelay = 0;
		timing.dropDelay = 0;
		// No turn is played for us until the end, when this timeout is lowered.
		timing.turnTimeout = 600000;
		timing.finishDelay = 100;
		timing.restartDelay = 600000;
		timing.tickInterval = 10;
		// Set before the activity starts, so that the local room is built with this timing.
		TablanetApp.getApp().preferences.roomTiming = timing;
		activity = Robolectric.buildActivity(GuiActivity.class).setup().get();
		table = TablanetApp.getTableGui();
		renderer = AppDriver.createSurface(activity, WIDTH, HEIGHT);

		// registration: the local game "0" is created, joined, and the player sits at seat 0
		assertTrue("seated", until(() -> table.currentSeat == 0, 5000));
		// The local room "0", as the server-side manager holds it.
		room = (GameController) TablanetApp.getApp().preferences.findController("0");
		assertEquals("0", table.getState().gameName);
		assertEquals("client", room.players.get(0).name);

		click(ViewIds.menu_btn_game);
		click(ViewIds.play_button);
		// the deal: four cards face up on the table, six to each hand, only our own faces shown
		assertTrue("dealt", until(() -> table.getSeatList(1).size() == 6 && atRest()
				&& table.getState().currentPlayer == 1, 5000));
		MatchModel server = room.getModel().getState();
		assertEquals(4, table.getBottomArea().size());
		// 52 cards minus 4 on the table minus 6 in each of two hands leaves 36 in the deck.
		assertEquals(52 - 4 - 12, table.getDeckArea().size());
		// The table shows the server's cards, all face up.
		assertEquals(new HashSet<String>(CardUtils.toNames(server.table.cards)), codes(table.getBottomArea(), false));
		assertEquals(new HashSet<String>(CardUtils.toNames(server.hands[0].cards.cards)), codes(table.getSeatList(0), false));
		for (SeatView view : table.getSeatList(1).getViews()) {
			assertTrue(view.hidden);
		}
		// the computer (seat 1) is on turn: a tap on our card is refused
		tap(table.getSeatList(0).get(0));
		idle(200);
		// The server still holds six cards in our hand, so the tap played nothing.
		assertEquals(6, server.hands[0].cards.cards.size());

		// the computer moves once the deal's animations and its turn update are over, as the
		// server's default wait allows; then it answers quickly
		idle(1500);
		// Changed under the room's lock, because the room's thread runs meanwhile.
		synchronized (room) {
			room.timing.botDelay = 50;
		}
		boolean dropped = false, took = false, refused = false;
		// Each player plays (52 - 4) / 2 = 24 cards in a round, and the loop ends at the first
		// take.
		for (int turn = 0; turn < 24 && !took; turn++) {
			// the seat-on-turn marker follows the turn
			assertTrue("our turn", until(() -> ourTurn() && table.rotation.seat == 0, 10000));
			SeatList hand = table.getSeatList(0), board = table.getBottomArea();
			int handSize = hand.size(), taken = table.getTrickArea(0).size();
			List<Card> cards = AppUtils.toCardList(table.getState().deck, hand.getViews());
			Move best = MeldFinder.chooseMove(0, cards, AppUtils.toCardList(table.getState().deck, board.getViews()), 1f);
			if (!refused && board.size() > 0) {
				// a hand card that makes no meld with the selected table card is refused
				SeatView selected = board.get(0);
				tap(selected);
				assertTrue(selected.selected);
				SeatView invalid = null;
				for (SeatView view : hand.getViews()) {
					// Keeps the last hand card that the selection disabled.
					if (!view.enabled) {
						invalid = view;
					}
				}
				tap(invalid);
				idle(200);
				assertEquals(handSize, hand.size());
				// Tapping the selected card again unselects it.
				tap(selected);
				assertFalse(selected.selected);
				assertTrue(until(this::ourTurn, 2000));

				// a touch on the home menu does not reach the table behind it
				activity.onBackPressed();
				idle(40);
				// On the menu, the touch goes through the window and must not reach the GL view.
				touchThroughWindow(hand.get(0));
				idle(300);
				assertEquals(handSize, hand.size());
				click(ViewIds.menu_btn_game);

				// a Status mid-round (as after a re-join) restores the table, which can be played on
				tap(selected);
				CardApp.logEntry(MoveFactory.createStatus(""));
				assertTrue("restored", until(() -> !selected.selected && ourTurn(), 5000));
				assertEquals(new HashSet<String>(CardUtils.toNames(server.table.cards)), codes(board, false));
				refused = true;
			}
			// The first play is always a throw; after that we throw unless the best move is a
			// take.
			if (!dropped || !(best instanceof TakeCardsMove)) {
				// nothing selected: the card is thrown on the table
				SeatView card = hand.get(0);
				tap(card);
				// the computer may take it at once
				assertTrue("thrown", until(() -> hand.indexOf(card) < 0
						&& (board.indexOf(card) >= 0 || table.getTrickArea(1).indexOf(card) >= 0), 10000));
				assertFalse(card.hidden);
				dropped = true;
			} else {
				TakeCardsMove take = (TakeCardsMove) best;
				// The count starts at 1 for the hand card, and each table card adds one, so one
				// group of two cards gives 3.
				int count = 1;
				for (List<String> group : take.groups) {
					for (String code : group) {
						tap(board.find(code));
						count++;
					}
				}
				// The hand card is tapped last, after its table cards are selected.
				tap(hand.find(take.player));
				int expected = taken + count;
				assertTrue("taken", until(() -> table.getTrickArea(0).size() == expected, 10000));
				assertEquals(expected, server.teams[0].cards.size());
				took = true;
			}
			// Either way, one card has left the hand.
			assertEquals(handSize - 1, hand.size());
		}
		assertTrue(took);

		// the computer answered our take at once: its state is applied after the take's, so the
		// turn comes back to us and stays there once the take's animation is over
		assertTrue("our turn", until(() -> ourTurn() && table.rotation.seat == 0, 10000));
		// 2.5 s lets the take's animation end, and the turn must still be ours.
		idle(2500);
		assertEquals(0, table.getState().currentPlayer);

		// a refusal from the server is shown in the message panel: a take of a card taken before
		assertTrue("our turn", until(this::ourTurn, 10000));
		TakeCardsMove illegal = new TakeCardsMove();
		illegal.column = 0;
		illegal.player = table.getSeatList(0).get(0).code;
		// A card from our trick area is no longer on the table, so the server refuses the take.
		illegal.groups = Collections.singletonList(Collections.singletonList(table.getTrickArea(0).get(0).code));
		CardApp.logEntry(illegal);
		String refusal = activity.getString(R.string.illegal_take);
		assertTrue("refusal shown", until(() -> texts(ViewIds.messages_holder).contains(refusal), 3000));

		// the magic move plays the best move for us, animated first
		int handSize = table.getSeatList(0).size();
		click(ViewIds.magic_wand_btn);
		assertTrue("magic shown", until(() -> table.magicOverlay.visible, 3000));
		assertTrue("magic played", until(() -> table.getSeatList(0).size() == handSize - 1, 5000));

		// the rest of the round: our idle turns are played for us
		synchronized (room) {
			// A short timeout lets the server play the rest of the round quickly.
			room.timing.turnTimeout = 50;
		}
		assertTrue("round over", until(() -> !table.getState().running
				&& activity.findViewById(ViewIds.scores_panel).getVisibility() == View.VISIBLE, 40000));
		ScoreResult scores = table.getState().getScoreResult();
		// Only the part before "CURRENT" is compared.
		assertEquals(server.getScores().serialize().split("CURRENT")[0], scores.serialize().split("CURRENT")[0]);
		int points = scores.lastScores[0] + scores.lastScores[1];
		assertTrue("points " + points, points == 22 || points == 25);
		for (int team = 0; team < 2; team++) {
			// In the first round, each total equals its points plus its letters.
			assertEquals(scores.lastScores[team] + scores.lastLetters[team], scores.totalScores[team]);
		}
		List<String> page = texts(ViewIds.scores_panel);
		for (int team = 0; team < 2; team++) {
			int last = scores.lastScores[team], letters = scores.lastLetters[team];
			// The page shows "total (points + letters)", for example "13 (10 + 3)".
			assertTrue(page.toString(), page.contains((last + letters) + " (" + last + " + " + letters + ")"));
		}
		StatsUpdater stats = StatsManager.loadStats(activity, StatsUpdater.class, TablanetApp.keyBytes);
		assertEquals(1, stats.getStat(StatName.TOTAL_GAMES_PLAYED_SINGLE));
		assertEquals(scores.totalScores[0], stats.getStat(StatName.TOTAL_POINTS_SINGLE));

		// deal, shuffle, card and take sounds were played when due
		Field pool = com.elvetra.cardgame.resources.ResourceCache.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(CardApp.getResourceCache());
		for (int raw : new int[] { RawIds.draw, RawIds.woosh, RawIds.drop, RawIds.take }) {
			assertTrue("sound " + raw, shadowOf(sounds).wasResourcePlayed(raw));
		}

		// once the states of the last quick moves are applied in turn and the page has followed
		// them, Reset score zeroes the totals on the page at once
		long applied = ReflectionHelpers.getField(CardApp.getInstance().gameController.getGameHandler(), "lastCountdownEnd");
		assertTrue(until(() -> SystemClock.elapsedRealtime() > applied, 10000));
		idle(300);
		click(ViewIds.reset_score_btn);
		assertTrue("reset shown", until(() -> texts(ViewIds.total_points_0).equals(Collections.singletonList("0"))
				&& texts(ViewIds.total_points_1).equals(Collections.singletonList("0")), 3000));
	}

	/** Our turn, every card at rest and our cards playable. */
	private boolean ourTurn() {
		SeatList hand = table.getSeatList(0);
		if (table.getState().currentPlayer != 0 || hand.size() == 0 || !atRest()
				|| Clock.now() < table.inputState.blockedUntil || table.inputState.waiting) {
			return false;
		}
		for (SeatView view : hand.getViews()) {
			if (!view.enabled) {
				return false;
			}
		}
		return true;
	}

	private boolean atRest() {
		for (SeatView view : table.seatViews.values()) {
			if (view.moving) {
				return false;
			}
		}
		return true;
	}

	private static HashSet<String> codes(SeatList list, boolean hidden) {
		HashSet<String> codes = new HashSet<String>();
		for (SeatView view : list.getViews()) {
			// Every view must have the given hidden flag; the set drops the order.
			assertEquals(hidden, view.hidden);
			codes.add(view.code);
		}
		return codes;
	}

	/** Touches the table view where the card shows. */
	private void tap(SeatView view) {
		float[] point = point(view);
		activity.findViewById(ViewIds.gl_view).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], point[1], 0));
		idle(40);
	}

	/** Touches the window where the card shows, as a finger does (down, then up). */
	private void touchThroughWindow(SeatView view) {
		float[] point = point(view);
		View window = activity.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], point[1], 0));
		idle(40);
	}

	/** A point of the screen where the card shows and no other card covers it. */
	private float[] point(SeatView view) {
		float[] viewProjection = new float[16];
		Matrix.multiplyMM(viewProjection, 0, table.renderState.camera.projectionMatrix, 0,
				table.renderState.camera.viewMatrix, 0);
		// The centre is tried first, then four points toward the corners in the card's own units,
		// in case another card covers the centre.
		float[][] points = { { 0, 0 }, { 0.4f, 0.6f }, { -0.4f, 0.6f }, { 0.4f, -0.6f }, { -0.4f, -0.6f } };
		for (float[] point : points) {
			float[] world = new float[4], clip = new float[4];
			Matrix.multiplyMV(world, 0, view.matrix, 0, new float[] { point[0], point[1], 0, 1 }, 0);
			Matrix.multiplyMV(clip, 0, viewProjection, 0, world, 0);
			// Clip coordinates become pixels, with y flipped, so x/w = 0 gives 640 and y/w = 1
			// gives 0.
			float x = (clip[0] / clip[3] + 1) / 2 * WIDTH, y = (1 - clip[1] / clip[3]) / 2 * HEIGHT;
			// pick must return this card and not one that lies over it.
			if (table.pick(x, y) == view) {
				return new float[] { x, y };
			}
		}
		throw new AssertionError("card " + view.code + " cannot be touched");
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle(40);
	}

	/** Runs the main looper and draws frames while real time passes (bus and room threads run). */
	private void idle(long millis) {
		until(() -> false, millis);
	}

	private boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// A condition that already holds returns true without idling, and each step advances the
		// looper by at least 1 ms.
		while (!condition.getAsBoolean()) {
			long now = System.currentTimeMillis();
			if (now > end) {
				return false;
			}
			// The looper's clock keeps up with real time, as SystemClock does on a device: the
			// turn timers run on it, the animation deadlines on the wall clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - realTime, 1)));
			realTime = now;
			// A frame is drawn on each step, as a GL thread would draw it.
			renderer.onDrawFrame(null);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return true;
	}

	private List<String> texts(int id) {
		return AppDriver.texts(activity.findViewById(id));
	}
}
