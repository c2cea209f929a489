/*
 * Shared base of every wire message: a comma-separated header of prefix, message name and protocol
 * version, to which each subclass appends its payload in serialize and from which it reads that
 * payload in deserialize, after parseHeader has consumed the header fields.
 */
package com.elvetra.cardgame.protocol;

import com.elvetra.cardgame.util.TokenUtils;

import java.util.StringTokenizer;

public abstract class Message {
	public String messageName;
	/**
	 * Written into every header; parseHeader overwrites it with whatever version the incoming line
	 * carries, without comparing the two.
	 */
	public String protocolVersion="1_0_0";
	public abstract String getPrefix();
	public String encodeHeader() {
		StringBuilder encoded = new StringBuilder();
		encoded.append(getPrefix()).append(",");
		encoded.append(messageName).append(",");
		encoded.append(protocolVersion);
		return encoded.toString();
	}
	/**
	 * Throws NoSuchElementException when the string has fewer than three tokens; the prefix token
	 * is skipped unchecked.
	 */
	public String parseHeader(String messageString) {
		StringTokenizer tokenizer = new StringTokenizer(messageString,",");
		// discard prefix
		tokenizer.nextToken();
		this.messageName = tokenizer.nextToken();
		this.protocolVersion=tokenizer.nextToken();
		return TokenUtils.remainder(tokenizer);
	}
	public abstract String serialize();
	public abstract void deserialize(String message);
}
