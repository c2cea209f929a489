package com.elvetra.cardgame.ads;

public abstract class CountedAdInterstitial implements AdComponent2 {
	private long remainingShows;
	private long cooldownUnits = 1;
	private AdListener2 callback;

	public CountedAdInterstitial(AdListener2 callback) {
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
		// Every check consumes one unit, even a check that returns false. The first check after
		// construction passes, because the count goes from 0 to -1.
		remainingShows--;
		return (remainingShows <= 0);
	}
}
