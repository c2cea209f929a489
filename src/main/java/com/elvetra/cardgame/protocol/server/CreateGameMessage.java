/*
 * Writes a game request as the header plus three fields, each passed through encodeField so an
 * empty value goes out as "_", and reads a reply back the same way.
 */
package com.elvetra.cardgame.protocol.server;

import java.util.StringTokenizer;

/**
 * Asks the server for a game, and carries its answer: the room name and password.
 * Wire: SERVER_MESSAGE,CreateGame,1_0_0,gameName,password,deviceId
 */
public class CreateGameMessage extends ServerMessage {
	public String gameName = "";
	public String password = "";
	public String deviceId = "";

	public CreateGameMessage() {
		super("CreateGame");
	}

	@Override
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(encodeField(gameName));
		encoded.append(",").append(encodeField(password));
		encoded.append(",").append(encodeField(deviceId));
		return encoded.toString();
	}

	@Override
	public void deserialize(String message) {
		// Fields are read in wire order, and a missing trailing one keeps its current value, empty
		// by default; StringTokenizer skips empty tokens, so a blank field written as ",," would
		// shift the rest.
		StringTokenizer tokenizer = new StringTokenizer(parseHeader(message), ",");
		if (tokenizer.hasMoreTokens()) {
			gameName = decodeField(tokenizer.nextToken());
		}
		if (tokenizer.hasMoreTokens()) {
			password = decodeField(tokenizer.nextToken());
		}
		if (tokenizer.hasMoreTokens()) {
			deviceId = decodeField(tokenizer.nextToken());
		}
	}
}
