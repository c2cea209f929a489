/*
 * Plays one single-player game through AppDriver and checks the leaderboards and achievements
 * saved in Prefs. Leaderboard scores must match the decrypted stats store, with the multiplayer
 * board at 0 and the rating at 1500. Achievement progress must count one game, the clearances
 * stat, and the TakeCards moves of seat 0 found in the messages the app sent. A new Session with
 * the same two achievements then records one more take, and the saved progress must go on from the
 * stored value.
 */
package com.elvetra.cardgame.leaderboard;

import static org.junit.Assert.assertEquals;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsManager;
import com.elvetra.cardgame.model.StatsStore;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.tablanet.AppDriver;
import com.elvetra.tablanet.achievements.ClearanceAchievement;
import com.elvetra.tablanet.achievements.HandAchievement;
import com.elvetra.tablanet.model.StatsUpdater;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: leaderboards and achievements after a game, kept in Prefs. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Test
	public void aFinishedGameIsReportedAndTheProgressOutlivesARestart() throws Exception {
		AppDriver app = new AppDriver();
		app.click(ViewIds.menu_btn_game);
		app.playOneGame();

		// Loaded with the app's own key, so the test compares against exactly what the app saved.
		StatsStore stats = StatsManager.loadStats(CardApp.getInstance(), StatsUpdater.class, CardApp.keyBytes);
		JSONObject boards = byId(Prefs.load("leaderboards"), "leaderboards");
		assertEquals(stats.getStat(StatName.TOTAL_POINTS_SINGLE), boards.getJSONObject("points_single_player").getInt("score"));
		assertEquals(0, boards.getJSONObject("points_multi_player").getInt("score"));
		assertEquals(1500, boards.getJSONObject("rating").getInt("score"));

		// Only the takes of the player's own seat (0) count, not those of the computer.
		int takes = 0;
		// Each TakeCards message is parsed back to read its column, which is the seat that took;
		// the computer's takes are skipped.
		for (String message : app.sent) {
			if (message.startsWith("MOVE,TakeCards,")
					&& ((TakeCardsMove) TablanetMoveFactory.getInstance().parseMove(message)).column == 0) {
				takes++;
			}
		}
		JSONObject achievements = byId(Prefs.load("achievements"), "achievements");
		assertEquals(1, achievements.getJSONObject("games_single_player").getInt("progress"));
		assertEquals(stats.getStat(StatName.TOTAL_LETTERS_SINGLE),
				achievements.getJSONObject("clearances_single_player").getInt("progress"));
		assertEquals(takes, achievements.getJSONObject("first_take").getInt("progress"));
		// The achievement is unlocked exactly when at least one take happened; a game with no take
		// of seat 0 leaves it locked.
		assertEquals(takes > 0, achievements.getJSONObject("first_take").getBoolean("unlocked"));

		// A restart builds the session again as TablanetApp does; it goes on from the saved progress.
		Session<ClearanceAchievement, HandAchievement> restarted = new Session<ClearanceAchievement, HandAchievement>();
		restarted.add(new ClearanceAchievement());
		restarted.add(new HandAchievement());
		// One more take through the new session: with 4 saved takes progress must read 5, which
		// shows it started from Prefs and not from 0. Games stays 1 since only the hand counter
		// changes.
		restarted.getAchievement().recordTakeHand();
		achievements = byId(Prefs.load("achievements"), "achievements");
		assertEquals(takes + 1, achievements.getJSONObject("first_take").getInt("progress"));
		assertEquals(1, achievements.getJSONObject("games_single_player").getInt("progress"));
	}

	/** The saved entries of the list, by id. */
	private static JSONObject byId(String json, String list) throws Exception {
		// Turns the saved list into an object keyed by id, so entries are found by name whatever
		// their order; a repeated id keeps the last entry, since put replaces.
		JSONArray entries = new JSONObject(json).getJSONArray(list);
		JSONObject byId = new JSONObject();
		for (int i = 0; i < entries.length(); i++) {
			byId.put(entries.getJSONObject(i).getString("id"), entries.getJSONObject(i));
		}
		return byId;
	}
}
