/*
 * Move sent to enter a game, carrying the game name, player name, seat index, place index and
 * password, in that order.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.common.log.AppLog;

import java.util.StringTokenizer;

public class JoinMove extends Move {
	public JoinMove() {
		super();
		this.messageName = "Join";
		// With the default "", serialize ends in a bare comma; StringTokenizer ignores it, so an
		// empty password reads back as "".
		this.password = "";
	}

	// payload
	public String gameName;
	public String playerName;
	public int seatIndex;
	public int placeIndex;
	public String password;

	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(gameName);
		encoded.append(",").append(playerName);
		encoded.append(",").append(seatIndex);
		encoded.append(",").append(placeIndex);
		encoded.append(",").append(password);
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		// Any missing or malformed field is logged, not thrown; fields read before the failure
		// keep their new values and the rest keep their old ones.
		try {
			gameName = tokenizer.nextToken();
			playerName = tokenizer.nextToken();
			seatIndex = Integer.parseInt(tokenizer.nextToken());
			placeIndex = Integer.parseInt(tokenizer.nextToken());
			if (tokenizer.hasMoreTokens()) {
				password = tokenizer.nextToken();
			}
		} catch (Exception e) {
			AppLog.error("JoinMove", "Problem", e);
		}
	}

}
