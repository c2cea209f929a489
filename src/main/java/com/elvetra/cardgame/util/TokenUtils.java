package com.elvetra.cardgame.util;

import com.elvetra.cardgame.model.Card;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Helpers for the comma, colon and semicolon separated wire formats.
 */
public class TokenUtils {

	/**
	 * The rest of the tokenized string, starting with the delimiter that follows the last token
	 * read; empty when no token is left.
	 */
	public static String remainder(StringTokenizer tokenizer) {
		// An empty delimiter set returns all the rest and also stays the tokenizer's delimiters.
		// Example: in "a,b,c" after reading "a" with ",", this gives ",b,c".
		return tokenizer.hasMoreTokens() ? tokenizer.nextToken("") : "";
	}

	/**
	 * The items joined with the separator; empty for an empty list.
	 */
	public static String join(List<String> items, String separator) {
		StringBuilder joined = new StringBuilder();
		for (String item : items) {
			// The separator goes only after non-empty text, so an empty first item drops one: ["",
			// "x"] joined with "," gives "x".
			if (joined.length() > 0) {
				joined.append(separator);
			}
			joined.append(item);
		}
		return joined.toString();
	}

	public static String joinCards(List<Card> cards, String separator) {
		StringBuilder joined = new StringBuilder();
		for (Card card : cards) {
			if (joined.length() > 0) {
				joined.append(separator);
			}
			joined.append(card.name);
		}
		return joined.toString();
	}

	public static long nextNumber(StringTokenizer tokenizer, String delimiters) {
		// Throws NoSuchElementException when no token is left and NumberFormatException for a
		// non-number. The delimiters stay set for later tokens.
		return Long.parseLong(tokenizer.nextToken(delimiters).trim());
	}

	/**
	 * The number in the text, or the fallback for a missing or malformed one.
	 */
	public static int parseInt(String text, int fallback) {
		try {
			// A null text ends here too and gives the fallback.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}
}
