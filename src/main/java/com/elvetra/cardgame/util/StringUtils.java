/*
 * True for null or zero-length strings; whitespace-only strings count as non-empty.
 */
package com.elvetra.cardgame.util;

public class StringUtils {
	public static boolean isEmpty(String s)
	{
		return (s == null) || (s.length() == 0);
	}
}
