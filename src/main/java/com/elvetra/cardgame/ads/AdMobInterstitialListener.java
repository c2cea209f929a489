/*
 * Turns an AdMob interstitial load failure into a longer cooldown on the owning AdMobInterstitial,
 * after the default listener handling.
 */
package com.elvetra.cardgame.ads;

import com.google.android.gms.ads.AdListener;

class AdMobInterstitialListener extends AdListener {
	final AdMobInterstitial owner;

	AdMobInterstitialListener(AdMobInterstitial bridge) {
		this.owner = bridge;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		owner.startCooldown();
	}
}
