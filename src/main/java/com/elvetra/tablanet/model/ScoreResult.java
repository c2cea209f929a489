/*
 * Two-team scores, sent as ';'-separated text and saved as a string map. serialize writes a
 * MODEL_RESULT block of inherited totals and last scores plus last letters, then the
 * CURRENT_RESULT block. deserialize reads the fields back in the same order and passes the rest to
 * parseCurrent. saveState and restoreState keep only totals and last values, under the keys listed
 * by getKeys.
 */
package com.elvetra.tablanet.model;

import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.model.GameState;
import com.elvetra.cardgame.util.TokenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ScoreResult extends GameState {

	/**
	 * Values of the round in progress, one entry per team.
	 */
	public int[] currentScores = new int[2];
	public int[] currentLetters = new int[2];
	public int[] lastLetters = new int[2];

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		sb.append("MODEL_RESULT").append(";");
		sb.append(totalScores[0]).append(";").append(totalScores[1]).append(";");
		sb.append(lastScores[0]).append(";").append(lastScores[1]).append(";");
		sb.append(lastLetters[0]).append(";").append(lastLetters[1]).append(";");
		sb.append(serializeCurrent());
		return sb.toString();
	}

	public String serializeCurrent() {
		StringBuilder sb = new StringBuilder();
		sb.append("CURRENT_RESULT").append(";");
		sb.append(currentScores[0]).append(";").append(currentScores[1]).append(";");
		sb.append(currentLetters[0]).append(";").append(currentLetters[1]).append(";");
		return sb.toString();
	}

	public String parseCurrent(String message) {
		StringTokenizer t = new StringTokenizer(message, ";");
		// Drops the leading tag token without checking it.
		t.nextToken();
		currentScores[0] = (int)TokenUtils.nextNumber(t, ";");
		currentScores[1] = (int)TokenUtils.nextNumber(t, ";");
		currentLetters[0] = (int)TokenUtils.nextNumber(t, ";");
		currentLetters[1] = (int)TokenUtils.nextNumber(t, ";");
		// Hands back whatever text follows the four numbers, for the caller to parse.
		return TokenUtils.remainder(t);
	}

	@Override
	public String deserialize(String message) {
		AppLog.debug("ModelResult", message);
		StringTokenizer t = new StringTokenizer(message, ";");
		t.nextToken();
		totalScores[0] = (int)TokenUtils.nextNumber(t, ";");
		totalScores[1] = (int)TokenUtils.nextNumber(t, ";");
		lastScores[0] = (int)TokenUtils.nextNumber(t, ";");
		lastScores[1] = (int)TokenUtils.nextNumber(t, ";");
		lastLetters[0] = (int)TokenUtils.nextNumber(t, ";");
		lastLetters[1] = (int)TokenUtils.nextNumber(t, ";");
		// parseCurrent again skips one token as its tag, so the current block must directly
		// follow. For example, "MODEL_RESULT;10;12;3;4;1;0;CURRENT_RESULT;2;5;0;1;" gives totals
		// 10 and 12, last scores 3 and 4, last letters 1 and 0, current scores 2 and 5, and
		// current letters 0 and 1.
		return parseCurrent(TokenUtils.remainder(t));
	}

	@Override
	public List<String> getKeys() {
		List<String> res = new ArrayList<String>();
		res.add("TOTAL_SCORE_TEAM_0");
		res.add("TOTAL_SCORE_TEAM_1");
		res.add("LAST_SCORE_TEAM_0");
		res.add("LAST_SCORE_TEAM_1");
		res.add("LAST_LETTERS_TEAM_0");
		res.add("LAST_LETTERS_TEAM_1");
		return res;
	}

	@Override
	public Map<String, String> saveState() {
		Map<String, String> res = new HashMap<String, String>();
		res.put("TOTAL_SCORE_TEAM_0", String.valueOf(totalScores[0]));
		res.put("TOTAL_SCORE_TEAM_1", String.valueOf(totalScores[1]));
		res.put("LAST_SCORE_TEAM_0", String.valueOf(lastScores[0]));
		res.put("LAST_SCORE_TEAM_1", String.valueOf(lastScores[1]));
		res.put("LAST_LETTERS_TEAM_0", String.valueOf(lastLetters[0]));
		res.put("LAST_LETTERS_TEAM_1", String.valueOf(lastLetters[1]));
		return res;
	}

	/**
	 * Current scores and letters are not touched, so they keep whatever values they had.
	 */
	@Override
	public void restoreState(Map<String, String> params) {
		totalScores[0] = TokenUtils.parseInt(params.get("TOTAL_SCORE_TEAM_0"), 0);
		totalScores[1] = TokenUtils.parseInt(params.get("TOTAL_SCORE_TEAM_1"), 0);
		lastScores[0] = TokenUtils.parseInt(params.get("LAST_SCORE_TEAM_0"), 0);
		lastScores[1] = TokenUtils.parseInt(params.get("LAST_SCORE_TEAM_1"), 0);
		lastLetters[0] = TokenUtils.parseInt(params.get("LAST_LETTERS_TEAM_0"), 0);
		lastLetters[1] = TokenUtils.parseInt(params.get("LAST_LETTERS_TEAM_1"), 0);
	}

}
