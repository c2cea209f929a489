package com.elvetra.cardgame.ads;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.elvetra.cardgame.common.log.AppLog;

/**
 * Only load failures change the banner: like AdMobBannerListener, a failure counts as a showing,
 * which pushes the next attempt back by one more minute and tells the manager to rotate early.
 */
class AmazonBannerListener implements AdListener {
	final AmazonBanner owner;

	AmazonBannerListener(AmazonBanner bridge) {
		this.owner = bridge;
	}

	/**
	 * A successful load only logs; the banner state is left as it is.
	 */
	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties) {
		// getAdType() is called without a null check.
		AppLog.log("AmazonAdComponent", adProperties.getAdType().toString() + " ad loaded successfully.");
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		AppLog.log("AmazonAdComponent",
				"Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
		// Counts the failure as a showing.
		owner.recordShown();
	}

	/**
	 * A dismissal needs no action.
	 */
	@Override
	public void onAdDismissed(Ad ad) {
	}
}
