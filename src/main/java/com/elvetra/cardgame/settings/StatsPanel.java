package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsManager;
import com.elvetra.cardgame.model.StatsStore;
import com.elvetra.cardgame.ui.Panel;

/**
 * The stats list of the scores page: for each mode (1 vs 1, 2 vs 2, multiplayer) a header row and
 * one row per stat, read from the stored stats each time the page is shown.
 */
public class StatsPanel extends Panel {

	private LinearLayout statsList;

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		statsList = (LinearLayout) parent.findViewById(ViewIds.stats_list);
	}

	@Override
	public void onShow(Activity activity) {
		// Loaded again on every show, so the list always matches the stored stats.
		StatsStore stats = StatsManager.loadStats(activity, CardApp.getInstance().eventBus.statsClass, CardApp.keyBytes);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Clears the old rows first; without this every show would append a duplicate list.
		statsList.removeAllViews();
		// Groups 0 to 2 are the three modes, in header order.
		for (int group = 0; group < 3; group++) {
			String label = stats.getLabel(group);
			// A group without a label is skipped along with all its stats.
			if (label == null || label.length() == 0) {
				continue;
			}
			View header = inflater.inflate(LayoutIds.stats_item_header, statsList, false);
			((TextView) header.findViewById(ViewIds.item_stat_title)).setText(text(activity, label));
			statsList.addView(header);

			for (StatName key : stats.getStatsByGroup(group).keySet()) {
				View row = inflater.inflate(LayoutIds.stats_item, statsList, false);
				// Lowercases the key and strips the mode suffix, so a key named X_DOUBLE looks up
				// the resource "x".
				String name = key.name().toLowerCase().replaceAll("_(single|double|multiplayer)$", "");
				((TextView) row.findViewById(ViewIds.item_stat_title)).setText(text(activity, name));
				((TextView) row.findViewById(ViewIds.item_stat_points)).setText(String.valueOf(stats.getStat(key)));
				// Stat rows show no description.
				row.findViewById(ViewIds.item_stat_description).setVisibility(View.GONE);
				statsList.addView(row);
			}
		}
	}

	/**
	 * The string resource of that name, or the name itself when there is none.
	 */
	private String text(Activity activity, String name) {
		// getIdentifier returns 0 when no string resource of that name exists, so the raw name is
		// shown instead.
		int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		return id != 0 ? activity.getString(id) : name;
	}
}
