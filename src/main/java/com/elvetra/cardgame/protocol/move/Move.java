/*
 * Base of all moves: it extends the shared header with a user name, a room name, an index and a
 * token, so every move line begins like 'MOVE,Join,1_0_0,user1,room1,0,_' before its payload.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.util.TokenUtils;
import com.elvetra.cardgame.protocol.Message;

import java.util.StringTokenizer;

public abstract class Move extends Message {

	/**
	 * The '_' default keeps the token field non-empty; an empty value would leave two adjacent
	 * commas that StringTokenizer collapses, shifting every later field.
	 */
	public String token = "_";
	public String userName;
	public String roomName;
	public int index;

	public Move() {
	}

	public String getPrefix() {
		return "MOVE";
	}
	public static boolean isMove(String message)
	{
		return message.startsWith("MOVE");
	}
	public String encodeHeader() {
		StringBuilder encoded = new StringBuilder();
		encoded.append(super.encodeHeader());
		encoded.append(",").append(userName);
		encoded.append(",").append(roomName);
		encoded.append(",").append(index);
		encoded.append(",").append(token);
		return encoded.toString();
	}

	public String parseHeader(String messageString) {
		// The base parser consumes prefix, name and version first, and the four fields after them
		// are then required. A null user or room name is written as null and reads back as the
		// text null.
		String parsed = super.parseHeader(messageString);
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		userName = tokenizer.nextToken();
		roomName = tokenizer.nextToken();
		index = Integer.parseInt(tokenizer.nextToken());
		token = tokenizer.nextToken();
		return TokenUtils.remainder(tokenizer);
	}
}
