package com.elvetra.tablanet.meld;

import java.util.Comparator;

/**
 * Sorts MeldCandidate's by order of score, highest first.
 */
final class ScoreComparator implements Comparator {

	@Override
	public int compare(Object mc1, Object mc2) {
		return compareScore( (MeldCandidate)mc1, (MeldCandidate)mc2);
	}

	/**
	 * @param mc1 a meld candidate.
	 * @param mc2 another meld candidate.
	 * @return -1 if mc1 has more score, 0 is equal, 1 if less.
	 */
	public int compareScore( MeldCandidate mc1, MeldCandidate mc2 ) {

		// Reversed sign puts higher scores first when sorting.
		return mc1.score > mc2.score ? -1 : (mc1.score < mc2.score ? 1 : 0);
	}
}
