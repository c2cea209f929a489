/*
 * Reports Amazon interstitial events back to its AmazonInterstitial. A successful load sets
 * adLoaded so that handleBackPressed can show the ad, a failure starts the owner's cooldown, and a
 * dismissal is only logged.
 */
package com.elvetra.cardgame.ads;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.elvetra.cardgame.common.log.AppLog;

class AmazonInterstitialListener extends DefaultAdListener {
	final AmazonInterstitial owner;

	AmazonInterstitialListener(AmazonInterstitial bridge) {
		this.owner = bridge;
	}

	@Override
	public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
		AppLog.log("AmazonInterstitialAds",
				adProperties.getAdType().toString()
						+ " ad loaded successfully.");
		owner.adLoaded = true;
	}

	@Override
	public void onAdFailedToLoad(final Ad ad, final AdError error) {
		AppLog.log(
				"AmazonInterstitialAds",
				"Ad failed to load. Code: " + error.getCode() + ", Message: "
						+ error.getMessage());
		// Repeated failures lengthen the cooldown, for example to 3 and then 9 skipped checks.
		owner.startCooldown();
	}

	@Override
	public void onAdDismissed(final Ad ad) {
		AppLog.log("AmazonInterstitialAds",
				"Ad has been dismissed by the user.");
	}
}
