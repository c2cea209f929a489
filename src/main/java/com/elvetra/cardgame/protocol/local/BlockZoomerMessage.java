/*
 * Time message that differs from TimeMessage only by the name BlockZoomer, which
 * LocalMessageFactory matches.
 */
package com.elvetra.cardgame.protocol.local;

public class BlockZoomerMessage extends TimeMessage {

	public BlockZoomerMessage() {
		super();
		messageName = "BlockZoomer";
	}

}
