package com.elvetra.cardgame.protocol.server;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Asks for at most count open games; the answer repeats the count and adds one field per game,
 * "name:seated humans:number of players:playing:locked".
 * Wire: SERVER_MESSAGE,FindGames,1_0_0,count[,game...]
 */
public class FindGamesMessage extends ServerMessage {
	public int count;
	public List<String> games = new ArrayList<String>();

	public FindGamesMessage() {
		super("FindGames");
	}

	/**
	 * One game entry of the answer.
	 */
	public static String describeGame(String name, int seated, int numPlayers, boolean playing, boolean locked) {
		// Colons are removed from the name because they separate an entry's parts. For example,
		// "Bob,1:2" with 1, 4, false, true gives "Bob 1 2:1:4:false:true".
		return encodeField(name).replace(':', ' ') + ":" + seated + ":" + numPlayers + ":" + playing + ":" + locked;
	}

	@Override
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(count);
		for (String game : games) {
			encoded.append(",").append(encodeField(game));
		}
		return encoded.toString();
	}

	@Override
	public void deserialize(String message) {
		StringTokenizer tokenizer = new StringTokenizer(parseHeader(message), ",");
		// The count is required: a missing or non-numeric count throws.
		count = Integer.parseInt(tokenizer.nextToken().trim());
		games.clear();
		while (tokenizer.hasMoreTokens()) {
			// Entries are kept as written, not decoded.
			games.add(tokenizer.nextToken());
		}
	}
}
