/*
 * Holds the list of leaderboards. Definitions are loaded from one JSON document and saved scores
 * from another, and scores are written back as JSON. Every board is offered each score update, and
 * the listener, if set, hears about each board that changed. loadState must follow
 * loadDefinitions, since it only fills boards that already exist.
 */
package com.elvetra.cardgame.leaderboard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elvetra.cardgame.common.log.AppLog;

public class LeaderboardManager implements LeaderboardSink {
	private LeaderboardListener listener;

	public void setListener(LeaderboardListener listener) {
		this.listener = listener;
	}

	/**
	 * Kept in definition order; boards with the same id can coexist, and findById returns the
	 * first.
	 */
	private List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();

	/**
	 * Appends to the existing list, so loading twice duplicates every board. A parse error stops
	 * the loop and keeps the boards added before it.
	 */
	public void loadDefinitions(String json) {
		try {
			JSONObject root = new JSONObject(json);
			JSONArray elements = root.getJSONArray("leaderboards");
			for (int i = 0; i < elements.length(); i++) {
				Leaderboard board = new Leaderboard();
				board.loadDefinition(elements.getJSONObject(i));
				this.leaderboards.add(board);
			}
		} catch (JSONException e) {
			AppLog.error("Leaderboards", "Problem loading leaderboards definition", e);
		}
	}

	/**
	 * Entries without an id, and ids with no defined board, are ignored.
	 */
	public void loadState(String json) {
		try {
			JSONObject root = new JSONObject(json);
			JSONArray elements = root.getJSONArray("leaderboards");
			for (int i = 0; i < elements.length(); i++) {
				JSONObject element = elements.getJSONObject(i);
				if (element.has("id")) {
					// Saved state may refer to a leaderboard that is no longer defined
					Leaderboard board = this.findById(element.getString("id"));
					if (board != null) {
						board.loadState(element);
					}
				}
			}
		} catch (JSONException e) {
			AppLog.error("Leaderboards", "Problem loading leaderboards state", e);
		}
	}

	public String toJson() {
		JSONObject root = new JSONObject();
		try {
			JSONArray elements = new JSONArray();
			for (Leaderboard board : this.leaderboards) {
				elements.put(board.toJson());
			}
			root.put("leaderboards", elements);
		} catch (JSONException e) {
			AppLog.error("Leaderboards", "Problem serializing leaderboards state", e);
		}
		return root.toString();
	}

	/**
	 * Requires a non-null id; returns null when no board matches.
	 */
	private Leaderboard findById(String id) {
		for (Leaderboard board : this.leaderboards) {
			if (id.equals(board.id)) {
				return board;
			}
		}
		return null;
	}

	/**
	 * Offers the update to every board rather than stopping at the first match, since several
	 * boards may share an event type. Returns true when any board changed.
	 */
	@Override
	public boolean submitScore(ScoreUpdate su) {
		boolean changed = false;
		for (Leaderboard leaderboard : this.leaderboards) {
			boolean done = leaderboard.applyScore(su);
			changed |= done;
			// The listener is notified once for each changed board.
			if (done && this.listener != null) {
				this.listener.onLeaderboardUpdated(leaderboard);
			}
		}
		return changed;
	}

}
