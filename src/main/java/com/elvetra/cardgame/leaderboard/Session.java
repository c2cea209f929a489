/*
 * Builds both managers from the raw definition resources, lays the state saved in Prefs over them,
 * and registers itself as a receiver of app.analytics messages. On a stats_changed notification,
 * every leaderboard updater runs first and then every achievement updater, and both states are
 * saved. Changes made outside that path are also saved: leaderboard changes through
 * onLeaderboardUpdated, and achievement changes through the manager's listener.
 */
package com.elvetra.cardgame.leaderboard;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.gui.util.ResourceReader;
import com.elvetra.cardgame.protocol.local.LocalMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.local.NotificationMessage;
import com.elvetra.cardgame.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the player's leaderboard scores and achievement progress on the device. When the stats
 * change the updaters report them, and the new state is saved.
 */
public class Session<A extends AchievementUpdater, L extends LeaderboardUpdater> implements CommReceiver, LeaderboardListener {
	private static final String LEADERBOARDS_KEY = "leaderboards";
	private static final String ACHIEVEMENTS_KEY = "achievements";

	private final LeaderboardManager leaderboardManager = new LeaderboardManager();
	private final AchievementManager achievementManager = new AchievementManager();
	private final List<A> achievementUpdaters = new ArrayList<A>();
	private final List<L> leaderboardUpdaters = new ArrayList<L>();

	public Session() {
		CardApp app = CardApp.getInstance();
		leaderboardManager.setListener(this);
		achievementManager.setListener(new Runnable() {
			@Override
			public void run() {
				saveAchievements();
			}
		});
		// Definitions are loaded before saved state, since achievement state is matched to
		// definitions by id. A resource that cannot be read yields an empty string.
		leaderboardManager.loadDefinitions(ResourceReader.readRaw(app, RawIds.leaderboards_definition));
		achievementManager.loadDefinitions(ResourceReader.readRaw(app, RawIds.achievements_definition));
		String leaderboards = Prefs.load(LEADERBOARDS_KEY);
		if (leaderboards != null) {
			leaderboardManager.loadState(leaderboards);
		}
		String achievements = Prefs.load(ACHIEVEMENTS_KEY);
		if (achievements != null) {
			achievementManager.loadState(achievements);
		}
		app.analytics.addReceiver(this);
	}

	public void add(A a) {
		a.setTarget(achievementManager);
		achievementUpdaters.add(a);
	}

	public void add(L l) {
		l.setTarget(leaderboardManager);
		leaderboardUpdaters.add(l);
	}

	/**
	 * The first achievement updater added.
	 */
	public A getAchievement() {
		// Null when no achievement updater has been added.
		return achievementUpdaters.isEmpty() ? null : achievementUpdaters.get(0);
	}

	@Override
	public void onCommReceived(String data) {
		if (!LocalMessage.isLocalMessage(data)) {
			return;
		}
		LocalMessage message = LocalMessageFactory.parseMessage(data);
		if (NotificationMessage.hasTitle(message, "stats_changed")) {
			// A failing updater stops the updaters after it, but both states are still saved
			// below.
			try {
				for (L l : leaderboardUpdaters) {
					l.updateLeaderboards();
				}
				for (A a : achievementUpdaters) {
					a.updateClearanceStats();
				}
			} catch (RuntimeException e) {
				AppLog.error("Session", "Problem reporting stats", e);
			}
			saveLeaderboards();
			saveAchievements();
		}
	}

	@Override
	public void onLeaderboardUpdated(Leaderboard board) {
		saveLeaderboards();
	}

	private void saveLeaderboards() {
		Prefs.save(leaderboardManager.toJson(), LEADERBOARDS_KEY);
	}

	private void saveAchievements() {
		Prefs.save(achievementManager.toJson(), ACHIEVEMENTS_KEY);
	}
}
