/*
 * Amazon interstitial: show starts a load, the listener sets adLoaded when the load completes, and
 * handleBackPressed then displays the ad.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.common.log.AppLog;

public class AmazonInterstitial extends CountedAdInterstitial {
	private InterstitialAd interstitialAd;

	/**
	 * Set by AmazonInterstitialListener on load and cleared here after a successful showAd, which
	 * is why it is package-visible.
	 */
	boolean adLoaded = false;

	public AmazonInterstitial(AdStateListener callback) {
		super(callback);
	}

	@Override
	public void attach(Activity activity) {
		try {
			AdRegistration.setAppKey(CardApp.getInstance().getString(
					StringResources.amazon_app_id));
		} catch (Exception e) {
			AppLog.logError("AmazonInterstitialAds", "Exception thrown: "
					+ e.toString());
			return;
		}
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setListener(new AmazonInterstitialListener(this));
	}

	@Override
	public void show() {
		// If an ad is already loaded, there is no interstitial, or loadAd returns false, no load
		// is made and the cooldown starts.
		if (adLoaded || interstitialAd == null || !interstitialAd.loadAd()) {
			AppLog.log("AmazonInterstitialAds",
					"The ad could not be loaded. Check the logcat for more information.");
			startCooldown();
		}
	}

	@Override
	public boolean handleBackPressed() {
		boolean handled = false;
		if (adLoaded && interstitialAd != null && interstitialAd.showAd()) {
			// Clearing the flag lets the next show request a fresh ad.
			adLoaded = false;
			handled = true;
		} else {
			AppLog.log("AmazonInterstitialAds",
					"The ad was not shown. Check the logcat for more information.");
		}
		return handled;
	}
}
