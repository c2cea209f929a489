/*
 * Holds one leaderboard's definition and its current score. It loads both from JSON, writes the
 * score back out and applies incoming score updates matched by event type.
 */
package com.elvetra.cardgame.leaderboard;

import com.elvetra.cardgame.common.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard {
	public String id;
	public String eventType;
	public String googleId;
	public String amazonId;
	public int score;
	public boolean increasing;

	/**
	 * id and eventType are required, while googleId, amazonId and increasing are optional. Any
	 * exception is logged, and the fields set before it stay in place.
	 */
	public void loadDefinition(JSONObject definition) {
		try {
			this.id = definition.getString("id");
			this.eventType = definition.getString("eventType");
			if (definition.has("googleId")) {
				this.googleId = definition.getString("googleId");
			}
			if (definition.has("amazonId")) {
				this.amazonId = definition.getString("amazonId");
			}
			if (definition.has("increasing")) {
				this.increasing = definition.getBoolean("increasing");
			}
		} catch (Exception e) {
			AppLog.error("Leaderboard", "Problem loading leaderboards definition", e);
		}
	}

	/**
	 * Needs the id from loadDefinition; the saved score is applied only when the entry's id
	 * matches.
	 */
	public void loadState(JSONObject settings) {
		if (settings != null) {
			try {
				String targetId = settings.getString("id");
				if (this.id.equals(targetId)) {
					this.score = settings.getInt("score");
				}
			} catch (JSONException e) {
				AppLog.error("Leaderboard", "Problem loading state of the leaderboard", e);
			}
		}
	}

	/**
	 * Writes only id and score, the part that loadState reads back.
	 */
	public JSONObject toJson() {
		JSONObject out = new JSONObject();
		try {
			out.put("id", id);
			out.put("score", score);
		} catch (JSONException e) {
			AppLog.error("Leaderboard", "Problem serializing leaderboard", e);
		}
		return out;
	}

	/**
	 * Matches the update's leaderboardId against eventType and ignores values of 0 or less. An
	 * increasing board keeps its best: a score of 120 stays with an update of 90 and becomes 150
	 * with 150. Other boards take any different value, so 120 with 90 becomes 90. Returns whether
	 * the score changed.
	 */
	public boolean applyScore(ScoreUpdate su) {
		boolean changed = false;
		if (su.leaderboardId.equals(this.eventType) && su.value > 0) {
			if (this.increasing) {
				if (su.value > this.score) {
					this.score = su.value;
					changed = true;
				}
			} else if (this.score != su.value) {
				this.score = su.value;
				changed = true;
			}
		}
		return changed;
	}
}
