/*
 * AdMob interstitial whose show only asks for a load; the ad is displayed later, from
 * handleBackPressed, once the SDK reports it loaded.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends CountedAdInterstitial {
	private InterstitialAd interstitialAd;

	public AdMobInterstitial(AdStateListener callback) {
		super(callback);
	}

	@Override
	public void attach(Activity activity) {
		// Create an interstitial ad. An ad unit ID is assigned to this ad view.
		interstitialAd = new InterstitialAd(activity);
		// Reuses the banner's market-specific ad unit id.
		interstitialAd.setAdUnitId(AdMobBanner.adUnitId());
		interstitialAd.setAdListener(new AdMobInterstitialListener(this));
	}

	@Override
	public void show() {
		if (interstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	@Override
	public boolean handleBackPressed() {
		boolean handled = false;
		// Returns false while no ad has finished loading, which lets the caller handle the back
		// press itself.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
			handled = true;
		}
		return handled;
	}
}
