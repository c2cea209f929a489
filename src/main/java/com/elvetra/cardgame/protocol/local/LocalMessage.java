/*
 * Gives every local message the LOCAL prefix and lets callers test a raw string for that prefix
 * before handing it to LocalMessageFactory.
 */
package com.elvetra.cardgame.protocol.local;

import com.elvetra.cardgame.protocol.Message;

public abstract class LocalMessage extends Message {
	public String getPrefix() {
		return "LOCAL";
	}
	public static boolean isLocalMessage(String message)
	{
		return message.startsWith("LOCAL");
	}

}
