package com.elvetra.tablanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.server.Timing;
import com.elvetra.tablanet.gui.GuiActivity;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.server.MultiplayerServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job: play against people through the multiplayer server (the stand-in under stubs/, on
 * 127.0.0.1). The player under test is the app with its screens; the other player is a plain
 * socket client speaking the wire protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
	private MultiplayerServer server;
	private GuiActivity activity;
	/**
	 * Every Peer adds itself here, so that stop() can close it.
	 */
	private final List<Peer> peers = new CopyOnWriteArrayList<Peer>();

	/** A client of the server outside the app: one line a message. */
	class Peer {
		final Socket socket;
		final List<String> lines = new CopyOnWriteArrayList<String>();

		Peer() throws Exception {
			// Connects as soon as it is built, so the server must already be started.
			socket = new Socket("127.0.0.1", server.getPort());
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Thread reader = new Thread(new Runnable() {
				public void run() {
					try {
						// readLine returns null when the server closes the stream, which ends the
						// reader.
						for (String line; (line = in.readLine()) != null;) {
							lines.add(line);
						}
					} catch (Exception e) {
						// closed
					}
				}
			});
			// A daemon thread, so that a blocked read does not keep the JVM running.
			reader.setDaemon(true);
			reader.start();
			peers.add(this);
		}

		void send(String message) throws Exception {
			socket.getOutputStream().write((message + "\n").getBytes(StandardCharsets.UTF_8));
			socket.getOutputStream().flush();
		}

		void send(Move move, String room) throws Exception {
			// The move is changed in place: userName carries the room it is sent to.
			move.userName = room;
			send(move.serialize());
		}

		void join(String room, int seat) throws Exception {
			send(MoveFactory.createJoin(room, "Bob", -1, "bob-device"), room);
			send(MoveFactory.createSeatOnPlace(seat), room);
		}

		/**
		 * Waits up to 10 s for a line with the prefix, then returns the latest such line.
		 */
		String last(final String prefix) throws Exception {
			await(new Callable<Boolean>() {
				public Boolean call() {
					return find(prefix) != null;
				}
			});
			return find(prefix);
		}

		String find(String prefix) {
			String found = null;
			for (String line : lines) {
				// Later matches overwrite earlier ones, so the newest line wins.
				if (line.startsWith(prefix)) {
					found = line;
				}
			}
			return found;
		}
	}

	@Before
	public void start() throws Exception {
		server = new MultiplayerServer(0).start();
		Timing timing = new Timing();
		// Only the first-cards delay is shortened; the other timings keep their defaults.
		timing.firstCardsDelay = 100;
		server.manager.roomTiming = timing;
		activity = Robolectric.buildActivity(GuiActivity.class).setup().get();
		AppDriver.createSurface(activity, 1280, 800);
		// Only the port changes; the bus keeps its host.
		TablanetApp.getApp().eventBus.port = server.getPort();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The app has registered its local game "0", which is its single-player start.
				return "0".equals(state().gameName);
			}
		});
	}

	@After
	public void stop() throws Exception {
		// Disconnected first, so that the closing server sends this app nothing once the next test runs.
		CardApp.getInstance().fallbackLog.disconnect();
		for (Peer peer : peers) {
			// Closing the sockets ends the peers' reader threads.
			peer.socket.close();
		}
		server.close();
		server.manager.shutdown();
	}

	private static TableState state() {
		return CardApp.getController().getTableState();
	}

	/** Runs the main looper in short steps, in real time, until the condition holds (10 s at most). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Fails the test with "timed out" instead of returning false.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// One more looper step after the condition holds runs the tasks it posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void click(int id) throws Exception {
		activity.findViewById(id).performClick();
		// The condition holds at once, so the click is followed by a single 50 ms looper step.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	private boolean visible(int id) {
		// isShown also requires every ancestor to be visible, unlike getVisibility alone.
		return activity.findViewById(id).isShown();
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits for a text among the messages shown over the table. */
	private void awaitMessage(final String text) throws Exception {
		final ViewGroup holder = (ViewGroup) activity.findViewById(ViewIds.messages_holder);
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < holder.getChildCount(); i++) {
					// Every child of messages_holder is cast to TextView.
					if (((TextView) holder.getChildAt(i)).getText().toString().equals(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private void connect() throws Exception {
		click(ViewIds.menu_btn_multiplayer);
		click(ViewIds.multiplayer_button);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Both must be true: the mode flag has switched and the connected panel is shown.
				return !CardApp.getInstance().singlePlayer && visible(ViewIds.mp_connected_panel);
			}
		});
	}

	private ViewGroup awaitGames(final int count) throws Exception {
		final ViewGroup games = (ViewGroup) activity.findViewById(ViewIds.games_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly, so a wait for 20 does not pass once 21 are listed.
				return games.getChildCount() == count;
			}
		});
		return games;
	}

	private View row(ViewGroup games, String name) {
		for (int i = 0; i < games.getChildCount(); i++) {
			if (name.equals(text(games.getChildAt(i), ViewIds.game_name))) {
				return games.getChildAt(i);
			}
		}
		// Returns null when no row has the name.
		return null;
	}

	/** Back to the menu, the multiplayer page, then one page left: the game page. */
	private void openGamePage() throws Exception {
		activity.onBackPressed();
		click(ViewIds.menu_btn_multiplayer);
		click(ViewIds.nav_btn_left);
		assertTrue(visible(ViewIds.game_panel));
	}

	@Test
	public void playAgainstAnotherClient() throws Exception {
		final Peer bob = new Peer();
		// Bob creates his room before the app connects, so the list already holds it.
		bob.send("SERVER_MESSAGE,CreateGame,1_0_0,Bobs room,_,_");
		// The server must answer before the app connects.
		bob.last("SERVER_MESSAGE,CreateGame,");

		connect();
		awaitMessage("Connected to the server");
		assertNull(state().gameName); // the local game is left
		View listed = row(awaitGames(1), "Bobs room");
		assertEquals("1 vs 1", text(listed, ViewIds.game_num_players));
		// Nobody sits in Bob's room yet, so it shows 0 of 2.
		assertEquals("0/2", text(listed, ViewIds.game_num_users));

		// create a game: the creator joins it, sits at seat 0 and is host
		click(ViewIds.create_button);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(ViewIds.game_name_txt)).setText("Friday");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Friday".equals(state().gameName) && CardApp.getController().currentSeat == 0;
			}
		});
		assertTrue(state().isHost());
		assertTrue(visible(ViewIds.goto_game_button));

		bob.join("Friday", 1);
		awaitMessage("Bob joined the game");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return state().seatedPlayers[1].occupied;
			}
		});
		openGamePage();
		ViewGroup seats = (ViewGroup) activity.findViewById(ViewIds.players_raw_0);
		// Child 1 of the first row of seats is seat 1.
		assertEquals("Bob", ((TextView) seats.getChildAt(1)).getText().toString());
		assertTrue(visible(ViewIds.play_button));

		click(ViewIds.play_button);
		String[] deal = bob.last("MOVE,DealCards,").split(",");
		assertEquals(13, deal.length); // six cards after the header
		final SeatList hand = CardApp.getController().getSeatList(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Our six cards are face up, and four cards lie on the table.
				return hand.size() == 6 && !hand.get(0).hidden && CardApp.getController().getBottomArea().size() == 4;
			}
		});

		// seat 1 opens a new room: Bob's drop reaches the app's board
		DropCardMove drop = new DropCardMove();
		drop.column = 1;
		// Index 7 is the first card: 13 fields minus six cards leaves seven header fields.
		drop.card = deal[7];
		bob.send(drop, "Friday");
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Bob's drop makes five cards on the table and passes the turn to seat 0.
				return CardApp.getController().getBottomArea().size() == 5 && state().currentPlayer == 0;
			}
		});
		boolean onBoard = false;
		for (SeatView view : CardApp.getController().getBottomArea().getViews()) {
			onBoard |= drop.card.equals(view.code) && !view.hidden;
		}
		assertTrue(onBoard);

		// the app's turn: the timeout bar runs and the magic move plays for the player
		assertTrue(visible(ViewIds.timeout_bar));
		final View bar = activity.findViewById(ViewIds.timeout_display);
		// The bar's colour at full time; a change in colour shows that the timer runs.
		final int full = ((ColorDrawable) bar.getBackground()).getColor();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ColorDrawable) bar.getBackground()).getColor() != full && visible(ViewIds.magic_wand_btn);
			}
		});
		// The first line Bob receives after this count is the app's move.
		final int before = bob.lines.size();
		click(ViewIds.magic_wand_btn);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bob.lines.size() > before;
			}
		});
		String[] played = bob.lines.get(before).split(",");
		assertTrue(played[1].equals("DropCard") || played[1].equals("TakeCards"));
		assertEquals("0", played[8]); // from seat 0

		// Leave: back on the multiplayer page with the games list
		openGamePage();
		click(ViewIds.leave_game_button);
		// The server has passed the app's leave on to Bob.
		bob.last("MOVE,Leave,");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return state().gameName == null && visible(ViewIds.mp_connected_panel);
			}
		});
		awaitMessage("You left the game");

		// Disconnect: the local game comes back
		click(ViewIds.disconnect_button);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CardApp.getInstance().singlePlayer && "0".equals(state().gameName)
						&& CardApp.getController().currentSeat == 0;
			}
		});
		assertFalse(CardApp.getInstance().fallbackLog.isConnected());
	}

	@Test
	public void lobby() throws Exception {
		// nothing listens on the port: the problem is shown and the app stays in single player
		ServerSocket closed = new ServerSocket(0);
		TablanetApp.getApp().eventBus.port = closed.getLocalPort();
		closed.close();
		click(ViewIds.menu_btn_multiplayer);
		click(ViewIds.multiplayer_button);
		awaitMessage("Could not connect to the server");
		assertTrue(CardApp.getInstance().singlePlayer);
		assertTrue(visible(ViewIds.mp_disconnected_panel));

		// 21 rooms, one locked, one where Bob sits
		final Peer bob = new Peer();
		// The password "secret" locks this room, which is refused below.
		bob.send("SERVER_MESSAGE,CreateGame,1_0_0,Locked,secret,_");
		// Rooms 1 to 19, plus Locked and Bobs room, make 21.
		for (int i = 1; i < 20; i++) {
			bob.send("SERVER_MESSAGE,CreateGame,1_0_0,Room " + i + ",_,_");
		}
		bob.send("SERVER_MESSAGE,CreateGame,1_0_0,Bobs room,_,_");
		bob.join("Bobs room", 0);
		// Bob's seat is confirmed before the app connects.
		bob.last("MOVE,SeatOnPlace,");

		// a full page of 20 offers more; more asks for 40 and shows all 21, and no more
		TablanetApp.getApp().eventBus.port = server.getPort();
		connect();
		ViewGroup games = awaitGames(20);
		assertTrue(visible(ViewIds.more_server_games));
		click(ViewIds.more_server_games);
		games = awaitGames(21);
		assertFalse(visible(ViewIds.more_server_games));

		// a locked room refuses the app
		row(games, "Locked").performClick();
		awaitMessage("Access denied");
		assertNull(state().gameName);

		// joining Bob's room: Bob is host and keeps his seat
		row(games, "Bobs room").performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Bobs room".equals(state().gameName) && state().seatedPlayers[0].occupied;
			}
		});
		assertFalse(state().isHost());
		openGamePage();
		assertFalse(visible(ViewIds.play_button));
		ViewGroup seats = (ViewGroup) activity.findViewById(ViewIds.players_raw_0);
		assertEquals("Bob", ((TextView) seats.getChildAt(0)).getText().toString());
		seats.getChildAt(0).performClick();
		awaitMessage("That seat is taken");
		// -1 means the app is not seated after the refusal.
		assertEquals(-1, CardApp.getController().currentSeat);
		seats.getChildAt(1).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CardApp.getController().currentSeat == 1;
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bob.find("MOVE,SeatOnPlace,").endsWith(",1,Bob,Player");
			}
		});

		// Bob leaves: the server frees his seat for the others, and they are told who left it
		bob.send(MoveFactory.createLeave("Bobs room", "Bob"), "Bobs room");
		awaitMessage("Bob left the seat");
		final TextView bobsSeat = (TextView) seats.getChildAt(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The seat is freed and its name is cleared.
				return !state().seatedPlayers[0].occupied && bobsSeat.getText().length() == 0;
			}
		});
	}
}
