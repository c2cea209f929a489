/*
 * Counts down canShow checks between interstitial attempts.
 */
package com.elvetra.cardgame.ads;

public abstract class CountedAdInterstitial implements InterstitialComponent {
	private long remainingShows;
	private long cooldownUnits = 1;
	private AdStateListener callback;

	public CountedAdInterstitial(AdStateListener callback) {
		this.callback = callback;
	}
	
	// Triples the number of checks to skip before the next show.
	protected void startCooldown() {
		cooldownUnits *= 3;
		remainingShows = cooldownUnits;
		if (callback != null)
			callback.onAdStateChanged();
	}

	@Override
	public boolean canShow()
	{
		// remainingShows starts at 0, so the first call returns true; after one startCooldown it
		// is 3, and the next calls return false, false, true.
		remainingShows--;
		return (remainingShows <= 0);
	}
}
