/*
 * Local message with a title and an optional body, each read as one comma-free token; hasTitle
 * lets callers test any LocalMessage for a given notification title.
 */
package com.elvetra.cardgame.protocol.local;

import java.util.StringTokenizer;

public class NotificationMessage extends LocalMessage {
	public String title = "";
	public String body = "";
	
	public NotificationMessage() {
		super();
		messageName = "NotificationMessage";
	}

	@Override
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(title);
		encoded.append(",").append(body);
		return encoded.toString();
	}

	@Override
	public void deserialize(String message) {
		String parsed = parseHeader(message);
		
		// Now parse contents 
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		// The title is required. An empty body serializes as a trailing comma, which
		// StringTokenizer drops, so body keeps its default "" on reading back.
		title = tokenizer.nextToken();
		if (tokenizer.hasMoreTokens()) {
			body = tokenizer.nextToken();
		}
	}

	/**
	 * False for a null message, a null title, or a message of another type.
	 */
	public static boolean hasTitle(LocalMessage message, String title) {
		boolean hasTitle = false;
		if ( message != null && title != null) {
			if ( message instanceof NotificationMessage ) {
				hasTitle = title.equals(((NotificationMessage)message).title);
			}
		}
		return hasTitle;
	}
	
}
