/*
 * Base for moves that put a row and a column right after the move header; encodeWithIndices and
 * parseWithIndices are helpers a subclass calls from its own serialize and deserialize before
 * writing or reading its further fields.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.util.TokenUtils;

import java.util.StringTokenizer;

public abstract class IndexedMove extends Move {
	public int row;
	public int column;

	public IndexedMove() {
		super();
	}

	public String encodeWithIndices() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(row);
		encoded.append(",").append(column);
		return encoded.toString();
	}

	public String parseWithIndices(String messageString) {
		String parsed = parseHeader(messageString);
		// row and column are required integers and throw if missing; whatever follows them is
		// returned for the subclass to read.
		StringTokenizer tokenizer = new StringTokenizer(parsed.substring(1),",");
		row = Integer.parseInt(tokenizer.nextToken());
		column = Integer.parseInt(tokenizer.nextToken());
		return TokenUtils.remainder(tokenizer);
	}

}
