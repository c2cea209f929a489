package com.elvetra.cardgame.protocol.move;

/**
 * Server-internal: the seat in column ran out of time, so the server plays for it.
 */
public class TimeoutMove extends IndexedMove {
	public TimeoutMove() {
		super();
		// RoomController.handleMove dispatches on this name.
		this.messageName = "Timeout";
	}

	public String serialize() {
		return encodeWithIndices();
	}

	public void deserialize(String message) {
		parseWithIndices(message);
	}
}
