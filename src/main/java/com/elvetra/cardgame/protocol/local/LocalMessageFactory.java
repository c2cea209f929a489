/*
 * Turns LOCAL strings back into typed messages and builds outgoing ones. parseMessage reads the
 * second token as the message name, createMessageOfType maps it to a fresh instance, and that
 * instance's deserialize parses the whole string again, header included. The create methods fill
 * only payload fields and leave header values at their defaults.
 */
package com.elvetra.cardgame.protocol.local;

import java.util.StringTokenizer;

public class LocalMessageFactory {
	/**
	 * Example: 'LOCAL,NotificationMessage,1_0_0,Hi' yields a NotificationMessage with title Hi. A
	 * name with no match makes createMessageOfType return null, so the deserialize call throws
	 * NullPointerException; a string without a second token throws NoSuchElementException.
	 */
	public static LocalMessage parseMessage(String message) {
		// want message factory to invoke the correct parse
		StringTokenizer tokenizer = new StringTokenizer(message,",");
		// Throw away the first token
		tokenizer.nextToken();
		String messageName = tokenizer.nextToken();

		LocalMessage localMessage = createMessageOfType(messageName);
		localMessage.deserialize(message);
		return localMessage;
	}

	public static NotificationMessage createNotification(
			String title,
			String body) {
		NotificationMessage notification = new NotificationMessage();
		notification.title = title;
		notification.body = body;
		return notification;
	}

	public static NumPlayersChangedMessage createNumPlayersChanged(int numPlayers) {
		NumPlayersChangedMessage message = new NumPlayersChangedMessage();
		message.numPlayers = numPlayers;
		return message;
	}

	/**
	 * Sets isPrivate to true; createTextMessageWithoutFlag is the same with false.
	 */
	public static TextMessage createTextMessage(String sender, String text) {		
		return buildTextMessage(sender, text, true);
	}
	
	public static TextMessage createTextMessageWithoutFlag(String sender, String text) {
		return buildTextMessage(sender, text, false);
	}

	private static TextMessage buildTextMessage(String sender, String text, boolean isPrivate) {
		TextMessage message = new TextMessage();
		message.sender = sender;
		message.text = text;
		message.isPrivate = isPrivate;
		return message;
	}
	
	public static BlockUserInputMessage createBlockUserInput(
			long startTime,
			long endTime) {
		BlockUserInputMessage message = new BlockUserInputMessage();
		message.startTime = startTime;
		message.endTime = endTime;
		return message;
	}

	public static BlockZoomerMessage createBlockZoomer(
			long time) {
		BlockZoomerMessage message = new BlockZoomerMessage();
		message.time = time;
		return message;
	}
	
	public static MoveEndsMessage createMoveEnds(long time) {
		MoveEndsMessage message = new MoveEndsMessage();
		message.time = time;
		return message;
	}

	

	// implementation
	private static LocalMessage createMessageOfType(String messageName) {
		// Each string must equal the messageName the matching constructor sets, since that is what
		// serialize writes; a new local message type needs its own branch here before it can be
		// parsed.
		LocalMessage message = null;
		if ("BlockUserInput".equals(messageName)) {
			message = new BlockUserInputMessage();
		} else   if ("BlockZoomer".equals(messageName)) {
            message = new BlockZoomerMessage();
		} else   if ("NumPlayersChanged".equals(messageName)) {
			message = new NumPlayersChangedMessage();
		} else   if ("TextMessage".equals(messageName)) {
			message = new TextMessage();
		} else   if ("MoveEnds".equals(messageName)) {
			message = new MoveEndsMessage();
		} else   if ("NotificationMessage".equals(messageName)) {
			message = new NotificationMessage();
		}
		return message;
	}
}
