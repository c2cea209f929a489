/*
 * Adds a match result to the player's stored statistics, grouped by mode: 0 one-vs-one, 1
 * two-vs-two, 2 multiplayer, as getLabel names them. Both hooks read the last scores and letters
 * from the table's ScoreResult. They count a side's points as score plus letters and credit a win
 * only when that sum beats the other side's. getStatsByGroup returns one group's stats in a fixed
 * display order.
 */
package com.elvetra.tablanet.model;

import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsStore;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatsUpdater extends StatsStore {

	@Override
	public void onRoundStart(int mode, int humanSeat, TableState table) {
		// A negative seat means no human result to record, so nothing is updated.
		if (humanSeat >= 0) {
			ScoreResult model = (ScoreResult)table.getScores();
			int[] lastScores = model.lastScores;
			int[] lastLetters = model.lastLetters; 
			// humanSeat indexes the two-entry arrays directly, so it must be 0 or 1; for seat 1
			// the opponent is 0.
			int opponent = humanSeat == 0 ? 1 : 0;
			if (mode == 0) {
				addToStat(StatName.TOTAL_GAMES_PLAYED_SINGLE, 1);
				addToStat(StatName.TOTAL_POINTS_SINGLE, lastScores[humanSeat] + lastLetters[humanSeat]);
				addToStat(StatName.TOTAL_LETTERS_SINGLE, lastLetters[humanSeat]);
				// The comparison is strict: 80 + 3 against 81 + 2 is a tie at 83, which counts as
				// played but not won.
				if (lastScores[humanSeat] + lastLetters[humanSeat] > lastScores[opponent] + lastLetters[opponent])
					addToStat(StatName.TOTAL_WINS_SINGLE, 1);
				raiseStat(StatName.HIGHEST_POINTS_IN_MATCH_SINGLE, lastScores[humanSeat] + lastLetters[humanSeat]);
				raiseStat(StatName.HIGHEST_LETTERS_IN_MATCH_SINGLE, lastLetters[humanSeat]);
			} else if (mode == 1) {
				addToStat(StatName.TOTAL_GAMES_PLAYED_DOUBLE, 1);
				addToStat(StatName.TOTAL_POINTS_DOUBLE, lastScores[humanSeat] + lastLetters[humanSeat]);
				addToStat(StatName.TOTAL_LETTERS_DOUBLE, lastLetters[humanSeat]);
				if (lastScores[humanSeat] + lastLetters[humanSeat] > lastScores[opponent] + lastLetters[opponent])
					addToStat(StatName.TOTAL_WINS_DOUBLE, 1);
				raiseStat(StatName.HIGHEST_POINTS_IN_MATCH_DOUBLE, lastScores[humanSeat] + lastLetters[humanSeat]);
				raiseStat(StatName.HIGHEST_LETTERS_IN_MATCH_DOUBLE, lastLetters[humanSeat]);
			}
		}
	}

	@Override
	public void onRoundEnd(int rating, int humanSeat, TableState table) {
		if (humanSeat >= 0) {
			ScoreResult model = (ScoreResult)table.getScores();
			int[] lastScores = model.lastScores;
			int[] lastLetters = model.lastLetters; 
			int opponent = humanSeat == 0 ? 1 : 0;
			// The rating is stored as its decimal string, and the other multiplayer stats are
			// updated with it.
			setStat(StatName.RATING_MULTIPLAYER, String.valueOf(rating));
			addToStat(StatName.TOTAL_GAMES_PLAYED_MULTIPLAYER, 1);
			// Multiplayer keeps no separate letters stat; letters count only inside the points
			// sum.
			addToStat(StatName.TOTAL_POINTS_MULTIPLAYER, lastScores[humanSeat] + lastLetters[humanSeat]);
			if (lastScores[humanSeat] + lastLetters[humanSeat] > lastScores[opponent] + lastLetters[opponent])
				addToStat(StatName.TOTAL_WINS_MULTIPLAYER, 1);
			raiseStat(StatName.HIGHEST_POINTS_IN_MATCH_MULTIPLAYER, lastScores[humanSeat] + lastLetters[humanSeat]);
		}
	}

	@Override
	public String getLabel(int mode) {
		// Any mode other than 0, 1 or 2 gets an empty label.
		return mode == 0 ? "num_1_vs_1" : (mode == 1 ? "num_2_vs_2"
				: (mode == 2 ? "multiplayer" : ""));
	}

	@Override
	public Map<StatName, String> getStatsByGroup(int group) {
		Map<StatName, String> map = new LinkedHashMap<StatName, String>();
		// LinkedHashMap keeps insertion order, so the stats come out in the order listed; an
		// unknown group returns an empty map.
		if (group == 2) {
			map.put(StatName.RATING_MULTIPLAYER, values.get(StatName.RATING_MULTIPLAYER));
			map.put(StatName.TOTAL_GAMES_PLAYED_MULTIPLAYER, values.get(StatName.TOTAL_GAMES_PLAYED_MULTIPLAYER));
			map.put(StatName.TOTAL_POINTS_MULTIPLAYER, values.get(StatName.TOTAL_POINTS_MULTIPLAYER));
			map.put(StatName.TOTAL_WINS_MULTIPLAYER, values.get(StatName.TOTAL_WINS_MULTIPLAYER));
			map.put(StatName.HIGHEST_POINTS_IN_MATCH_MULTIPLAYER, values.get(StatName.HIGHEST_POINTS_IN_MATCH_MULTIPLAYER));
		} else if (group == 0) {
			map.put(StatName.TOTAL_GAMES_PLAYED_SINGLE, values.get(StatName.TOTAL_GAMES_PLAYED_SINGLE));
			map.put(StatName.TOTAL_POINTS_SINGLE, values.get(StatName.TOTAL_POINTS_SINGLE));
			map.put(StatName.TOTAL_LETTERS_SINGLE, values.get(StatName.TOTAL_LETTERS_SINGLE));
			map.put(StatName.TOTAL_WINS_SINGLE, values.get(StatName.TOTAL_WINS_SINGLE));
			map.put(StatName.HIGHEST_POINTS_IN_MATCH_SINGLE, values.get(StatName.HIGHEST_POINTS_IN_MATCH_SINGLE));
			map.put(StatName.HIGHEST_LETTERS_IN_MATCH_SINGLE, values.get(StatName.HIGHEST_LETTERS_IN_MATCH_SINGLE));
		} else if (group == 1) {
			map.put(StatName.TOTAL_GAMES_PLAYED_DOUBLE, values.get(StatName.TOTAL_GAMES_PLAYED_DOUBLE));
			map.put(StatName.TOTAL_POINTS_DOUBLE, values.get(StatName.TOTAL_POINTS_DOUBLE));
			map.put(StatName.TOTAL_LETTERS_DOUBLE, values.get(StatName.TOTAL_LETTERS_DOUBLE));
			map.put(StatName.TOTAL_WINS_DOUBLE, values.get(StatName.TOTAL_WINS_DOUBLE));
			map.put(StatName.HIGHEST_POINTS_IN_MATCH_DOUBLE, values.get(StatName.HIGHEST_POINTS_IN_MATCH_DOUBLE));
			map.put(StatName.HIGHEST_LETTERS_IN_MATCH_DOUBLE, values.get(StatName.HIGHEST_LETTERS_IN_MATCH_DOUBLE));
		}
		return map;
	}
}
