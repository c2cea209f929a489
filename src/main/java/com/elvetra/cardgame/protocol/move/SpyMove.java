/*
 * Move carrying a spy index and two parallel lists, integer counts and string groups. After the
 * move header it writes spyIndex, the number of counts, each count, and then each group joined by
 * ':', with every item followed by a comma.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SpyMove extends Move {

	public SpyMove() {
		super();
		this.messageName = "Spy";
	}

	// Payload
	public int spyIndex;
	public List<List<String>> groups = new ArrayList<List<String>>();
	public List<Integer> counts = new ArrayList<Integer>();

	public String serialize() {
		StringBuilder encoded = new StringBuilder(encodeHeader());
		encoded.append(",").append(spyIndex);
		encoded.append(",").append(counts.size());
		encoded.append(",");
		// With no counts nothing more is written, even if groups holds entries; otherwise groups
		// must be as many as counts, since deserialize reads exactly that many groups.
		if (counts.size() > 0) {
			// first serialize the ints
			for (Integer current : counts) {
				encoded.append(current).append(",");
			}
			// Then serialize the lists
			for (List<String> currentGroup : groups) {
				encoded.append(TokenUtils.join(currentGroup,":")).append(",");
			}
		}
		return encoded.toString();
	}

	public  void deserialize(String message) {
		String parsed = parseHeader(message);
		StringTokenizer tokenizer = new StringTokenizer(parsed,",");
		// spyIndex and the count are parsed outside the try, so their failures reach the caller;
		// failures after them are only logged.
		spyIndex = Integer.parseInt(tokenizer.nextToken());
		int countsSize = Integer.parseInt(tokenizer.nextToken());
		try {
			if (countsSize > 0) {
				// first deserialize the counts
				for (int i=0;i<countsSize;i++) {
					counts.add(Integer.parseInt(tokenizer.nextToken()));
				}
				// Then deserialize the groups; split keeps the empty field of an empty group
				String[] fields = tokenizer.nextToken("").split(",", -1);
				for (int i=0;i<countsSize;i++) {
					StringTokenizer secondTokenizer = new StringTokenizer(fields[i + 1],":");
					ArrayList<String> currentGroup = new ArrayList<String>();
					groups.add(currentGroup);
					while (secondTokenizer.hasMoreTokens()) {
						currentGroup.add(secondTokenizer.nextToken());
					}
				}
			}
		} catch (Exception e) {
			AppLog.error("Spy","Problem deserializing spy",e);
		}
	}
}
