package com.elvetra.cardgame.protocol.server;

import com.elvetra.cardgame.protocol.Message;

/**
 * Lobby message between a client and the games server, on the plain comma header
 * "SERVER_MESSAGE,name,version". Fields follow comma-separated; an empty field is written "_"
 * and a comma inside a field becomes a space.
 */
public class ServerMessage extends Message {

	public ServerMessage() {
	}

	public ServerMessage(String messageName) {
		this.messageName = messageName;
	}

	public String getPrefix() {
		return "SERVER_MESSAGE";
	}

	public static boolean isServerMessage(String message) {
		// The trailing comma keeps longer prefixes from matching.
		return message.startsWith("SERVER_MESSAGE,");
	}

	@Override
	public String serialize() {
		return encodeHeader();
	}

	@Override
	public void deserialize(String message) {
		parseHeader(message);
	}

	/**
	 * A field as written on the wire: never empty and without commas.
	 */
	protected static String encodeField(String field) {
		// StringTokenizer drops empty fields, which would shift the ones after them. So null and
		// empty are both written as "_".
		if (field == null || field.length() == 0) {
			return "_";
		}
		return field.replace(',', ' ');
	}

	protected static String decodeField(String field) {
		// Only a lone "_" decodes to empty. Spaces that replaced commas stay spaces.
		return "_".equals(field) ? "" : field;
	}
}
