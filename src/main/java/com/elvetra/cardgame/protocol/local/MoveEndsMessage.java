/*
 * Time message named MoveEnds, sharing TimeMessage's single-long encoding.
 */
package com.elvetra.cardgame.protocol.local;

public class MoveEndsMessage extends TimeMessage {
	public MoveEndsMessage() {
		super();
		messageName = "MoveEnds";
	}

}
