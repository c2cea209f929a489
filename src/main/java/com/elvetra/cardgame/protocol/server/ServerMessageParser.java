/*
 * Picks the message class from the second comma field and lets it decode the whole string; an
 * unknown name falls back to a plain ServerMessage that reads only the header.
 */
package com.elvetra.cardgame.protocol.server;

import java.util.StringTokenizer;

/**
 * Builds lobby messages and reads them back by their name, the second header field.
 */
public class ServerMessageParser {

	public static ServerMessage parse(String message) {
		StringTokenizer tokenizer = new StringTokenizer(message, ",");
		// Skips the SERVER_MESSAGE prefix; a string with fewer than two fields throws
		// NoSuchElementException.
		tokenizer.nextToken();
		String name = tokenizer.nextToken();
		ServerMessage parsed;
		if ("CreateGame".equals(name)) {
			parsed = new CreateGameMessage();
		} else if ("FindGames".equals(name)) {
			parsed = new FindGamesMessage();
		} else {
			parsed = new ServerMessage();
		}
		parsed.deserialize(message);
		return parsed;
	}

	public static CreateGameMessage newCreateGame() {
		return new CreateGameMessage();
	}

	public static FindGamesMessage listGames(int count) {
		FindGamesMessage message = new FindGamesMessage();
		message.count = count;
		return message;
	}
}
