/*
 * Local chat message with a sender, a text and a privacy flag, written in that order after the
 * header.
 */
package com.elvetra.cardgame.protocol.local;

import com.elvetra.cardgame.common.log.AppLog;

import java.util.StringTokenizer;

public class TextMessage extends LocalMessage {
	public String sender;
	public String text;
	public boolean isPrivate = false;
	public TextMessage() {
		super();
		messageName = "TextMessage";
	}
	@Override
	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(sender);
		encoded.append(",").append(text);
		encoded.append(",").append(isPrivate);
		return encoded.toString();
	}

	@Override
	public void deserialize(String message) {
		String parsed = parseHeader(message);
		// sender is required; text and isPrivate are read only if present, and any failure is
		// logged with the fields already read kept. Neither sender nor text may contain a comma,
		// since each is read as one token.
		StringTokenizer tokenizer = new StringTokenizer(parsed.substring(1),",");
		try {
			sender = tokenizer.nextToken();
			if (tokenizer.hasMoreTokens()) {
				text = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				// parseBoolean gives true only for 'true' in any letter case, so any other value
				// clears the flag.
				isPrivate = Boolean.parseBoolean(tokenizer.nextToken());
			}
		} catch (Exception e) {
			AppLog.error("TextMessageMessage", "Problem", e);
		}
	}

}
