/*
 * Builds the achievement list from a JSON definitions document, then lays saved progress over it
 * from a JSON state document, writes that state back out with toJson, and applies progress reports
 * in reportStats. loadDefinitions has to run before loadState, because loadState only updates
 * entries it finds by id. Every method that touches the list is synchronized on this instance, and
 * the listener runs only after that lock is released.
 */
package com.elvetra.cardgame.leaderboard;

import com.elvetra.cardgame.common.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the progress of the defined achievements: each report counts toward the achievements of
 * its event type, and an achievement unlocks when its progress reaches its steps.
 */
public class AchievementManager implements AchievementSink {

	/**
	 * steps defaults to 1, so an achievement defined without steps unlocks on its first nonzero
	 * progress; googleId and amazonId stay null when not defined.
	 */
	static class Achievement {
		String id;
		String eventType;
		int steps = 1;
		String googleId;
		String amazonId;
		int progress;
		boolean unlocked;
	}

	private final List<Achievement> achievements = new ArrayList<Achievement>();
	/**
	 * Runs after reportStats has changed some achievement.
	 */
	private Runnable listener;

	/**
	 * Run after a report has changed some achievement.
	 */
	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	/**
	 * Appends entries, so calling it twice defines each achievement twice, and findById then only
	 * ever returns the first copy. A missing id or eventType throws and ends the loop, but the
	 * entries added before that one are kept.
	 */
	public synchronized void loadDefinitions(String json) {
		try {
			JSONArray elements = new JSONObject(json).getJSONArray("achievements");
			for (int i = 0; i < elements.length(); i++) {
				JSONObject definition = elements.getJSONObject(i);
				Achievement a = new Achievement();
				a.id = definition.getString("id");
				a.eventType = definition.getString("eventType");
				a.steps = definition.optInt("steps", 1);
				a.googleId = definition.optString("googleId", null);
				a.amazonId = definition.optString("amazonId", null);
				achievements.add(a);
			}
		} catch (JSONException e) {
			AppLog.error("Achievements", "Problem loading achievements definition", e);
		}
	}

	/**
	 * Only progress and unlocked are read from each entry. Entries without an id, or whose id has
	 * no definition, are skipped.
	 */
	public synchronized void loadState(String json) {
		try {
			JSONArray elements = new JSONObject(json).getJSONArray("achievements");
			for (int i = 0; i < elements.length(); i++) {
				JSONObject element = elements.getJSONObject(i);
				Achievement a = findById(element.optString("id", null));
				// Saved state may refer to an achievement that is no longer defined
				if (a != null) {
					a.progress = element.optInt("progress", 0);
					a.unlocked = element.optBoolean("unlocked", false);
				}
			}
		} catch (JSONException e) {
			AppLog.error("Achievements", "Problem loading achievements state", e);
		}
	}

	/**
	 * Writes id, progress and unlocked only, which are the fields loadState reads back.
	 */
	public synchronized String toJson() {
		JSONObject root = new JSONObject();
		try {
			JSONArray elements = new JSONArray();
			for (Achievement a : achievements) {
				JSONObject element = new JSONObject();
				element.put("id", a.id);
				element.put("progress", a.progress);
				element.put("unlocked", a.unlocked);
				elements.put(element);
			}
			root.put("achievements", elements);
		} catch (JSONException e) {
			AppLog.error("Achievements", "Problem serializing achievements state", e);
		}
		return root.toString();
	}

	@Override
	public boolean reportStats(LeaderboardEntry e) {
		boolean changed = false;
		synchronized (this) {
			for (Achievement a : achievements) {
				if (!a.eventType.equals(e.id)) {
					continue;
				}
				// With an increment, progress grows by it: progress 3 with increment 2 gives 5.
				// Without one, value is a reached total and progress never goes down: progress 3
				// with value 2 stays 3, while value 6 gives 6.
				int progress = (e.increment > 0) ? a.progress + e.increment : Math.max(a.progress, e.value);
				if (progress != a.progress) {
					a.progress = progress;
					changed = true;
				}
				// With steps 5, progress 6 unlocks the achievement here. Unlocking is never undone
				// by a later, lower report.
				if (!a.unlocked && a.progress >= a.steps) {
					a.unlocked = true;
					changed = true;
				}
			}
		}
		// Runs after the synchronized block, so a listener that calls back into toJson does so
		// without the lock held.
		if (changed && listener != null) {
			listener.run();
		}
		return changed;
	}

	private Achievement findById(String id) {
		for (Achievement a : achievements) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}
}
