/*
 * Move that wraps an EventLog: serialize appends the log's own encoding after the header, and
 * deserialize hands the text after its first character back to info.deserialize.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.core.EventLog;

public class UserInfoMove extends Move {

	public UserInfoMove() {
		super();
		this.messageName = "UserInfo";
	}
	/**
	 * Created with the move, so deserialize has an object to fill even when the move comes from
	 * createMoveByType.
	 */
	public EventLog info = new EventLog();;

	
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(info.serialize());
		return encoded.toString();
	}

	public void deserialize(String message) {
		String parsed = parseHeader(message);
		info.deserialize(parsed.substring(1));
	}

	
}
