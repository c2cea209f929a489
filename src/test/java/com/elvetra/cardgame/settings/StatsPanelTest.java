/*
 * Checks the stats page's list after a finished game, once in single-player and once at a local
 * MultiplayerServer. rows builds every text the page should show for the three modes, and match
 * reads seat 0's points, letters and win from the table's last scores, so the expectations follow
 * whatever game AppDriver played. The multiplayer test starts a server, shortens its timings,
 * creates a game through the dialog, seats a second player over a raw socket and plays a game that
 * must count only under multiplayer.
 */
package com.elvetra.cardgame.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.server.Timing;
import com.elvetra.tablanet.AppDriver;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.model.ScoreResult;
import com.elvetra.tablanet.server.MultiplayerServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: the stats page, per mode, refreshed when a game ends. */
@RunWith(RobolectricTestRunner.class)
public class StatsPanelTest {

	@Test
	public void statsPageShowsEachModeAndCountsAFinishedGame() {
		AppDriver app = new AppDriver();
		app.click(ViewIds.menu_btn_game);
		app.click(ViewIds.nav_btn_right);
		app.click(ViewIds.nav_btn_right);
		// Before any game every counter is 0 and the rating is 1500.
		assertEquals(rows(0, 0, 0, 0, 0, 0, 0), app.texts(ViewIds.stats_list));

		app.playOneGame();
		int[] match = match();
		// After one single-player game the counts are 1 game and the points, letters and win read
		// from the last match.
		List<String> expected = rows(1, match[0], match[1], match[2], 0, 0, 0);
		app.idleUntil(() -> expected.equals(app.texts(ViewIds.stats_list)), 3000);
		assertEquals(expected, app.texts(ViewIds.stats_list));
	}

	/** A game at the multiplayer server counts under multiplayer and keeps the stored rating. */
	@Test
	public void multiplayerGameCountsUnderMultiplayer() throws Exception {
		// Port 0 lets the system choose a free port; getPort gives it to both the app and the
		// second socket.
		MultiplayerServer server = new MultiplayerServer(0).start();
		// Small values for every Timing field keep the server's own play quick enough for the
		// waits below.
		Timing timing = new Timing();
		timing.firstCardsDelay = 10;
		timing.botDelay = 10;
		timing.turnTimeout = 20;
		timing.finishDelay = 10;
		timing.tickInterval = 5;
		server.manager.roomTiming = timing;
		try (Socket other = new Socket()) {
			AppDriver app = new AppDriver();
			// The app's host and port point at the local server before multiplayer is opened.
			TablanetApp.getApp().eventBus.host = "127.0.0.1";
			TablanetApp.getApp().eventBus.port = server.getPort();
			app.click(ViewIds.menu_btn_multiplayer);
			app.click(ViewIds.multiplayer_button);
			assertTrue(app.idleUntil(() -> !CardApp.getInstance().singlePlayer, 5000));
			app.click(ViewIds.create_button);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(ViewIds.game_name_txt)).setText("Friday");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TableState table = CardApp.getController().getTableState();
			assertTrue(app.idleUntil(() -> "Friday".equals(table.gameName) && CardApp.getController().currentSeat == 0, 5000));

			// Another player takes seat 1; the server plays both seats when their turns time out.
			other.connect(new InetSocketAddress("127.0.0.1", server.getPort()));
			// A join with seat -1, then a seat on place 1; both carry the game name as userName
			// and go in one write as lines ended by a newline.
			Move join = MoveFactory.createJoin("Friday", "Bob", -1, "bob-device");
			Move seat = MoveFactory.createSeatOnPlace(1);
			join.userName = seat.userName = "Friday";
			OutputStream out = other.getOutputStream();
			out.write((join.serialize() + "\n" + seat.serialize() + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			assertTrue(app.idleUntil(() -> table.seatedPlayers[1].occupied, 5000));
			app.playOneGame();

			int[] match = match();
			// The single-player counters stay 0; multiplayer gets 1 game and the points and win
			// from match, and it has no letter rows.
			List<String> expected = rows(0, 0, 0, 0, 1, match[0], match[2]);
			app.idleUntil(() -> expected.equals(app.texts(ViewIds.stats_list)), 3000);
			assertEquals(expected, app.texts(ViewIds.stats_list));
		} finally {
			// Disconnected first, so that the closing server sends this app nothing once the next test runs.
			CardApp.getInstance().fallbackLog.disconnect();
			server.close();
			server.manager.shutdown();
		}
	}

	/** Points (points plus letters), letters and win of the player (seat 0, team 0) in the last match. */
	private static int[] match() {
		// Index 0 is the player's side and 1 the other in lastScores and lastLetters.
		ScoreResult scores = (ScoreResult) CardApp.getController().getTableState().getScores();
		int points = scores.lastScores[0] + scores.lastLetters[0];
		int others = scores.lastScores[1] + scores.lastLetters[1];
		// A win needs strictly more: 10 + 3 = 13 against 12 + 1 = 13 gives 0.
		return new int[] { points, scores.lastLetters[0], points > others ? 1 : 0 };
	}

	/**
	 * After at most one game the best match equals the total, so each "Most ... in a match" row
	 * reuses the total; the 2 vs 2 rows are always 0 and the rating is always 1500.
	 */
	private static List<String> rows(int games, int points, int letters, int wins, int mpGames, int mpPoints, int mpWins) {
		return Arrays.asList("1 vs 1", "Games played", "" + games, "Total points", "" + points,
				"Total letters", "" + letters, "Wins", "" + wins, "Most points in a match", "" + points,
				"Most letters in a match", "" + letters,
				"2 vs 2", "Games played", "0", "Total points", "0", "Total letters", "0", "Wins", "0",
				"Most points in a match", "0", "Most letters in a match", "0",
				"Multiplayer", "Rating", "1500", "Games played", "" + mpGames, "Total points", "" + mpPoints,
				"Wins", "" + mpWins, "Most points in a match", "" + mpPoints);
	}
}
