/*
 * Move recording a take: after the indexed fields come the player and then one comma field per
 * group, with cards in a group joined by ':'.
 */
package com.elvetra.tablanet.moves;

import com.elvetra.cardgame.protocol.move.IndexedMove;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TakeCardsMove extends IndexedMove {

	public List<List<String>> groups;
	public String player;

	public TakeCardsMove() {
		messageName = "TakeCards";
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder(encodeWithIndices());
		sb.append(",").append(player);
		// With player "1" and groups [C2, D10] and [H5], this appends ",1,C2:D10,H5".
		for (List<String> group : groups) {
			sb.append(",");
			for (String card : group) {
				sb.append(card).append(":");
			}
			// Removes the ':' left after the group's last card.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public void deserialize(String message) {
		String params = parseWithIndices(message);
		StringTokenizer t = new StringTokenizer(params.substring(1), ",");
		player = t.nextToken();
		groups = new ArrayList<List<String>>();
		// Each remaining comma token becomes its own group, split on ':'.
		while (t.hasMoreTokens()) {
			List<String> group = new ArrayList<String>();
			groups.add(group);
			StringTokenizer t1 = new StringTokenizer(t.nextToken(), ":");
			while (t1.hasMoreTokens()) {
				group.add(t1.nextToken());
			}
		}
	}
}
