/*
 * Singleton that turns banner and interstitial ads on or off from the loaded "remove_ads" product,
 * builds an AdComponentManager for an activity and rotates its banners. Callers start it with an
 * activity and then poll maybeRotateBanners. The first rotation attaches all components; later
 * ones pick a banner again once a 60-second timer lapses or a component reports a state change.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.billing.ProductDetails;
import com.elvetra.cardgame.billing.ProductListener;
import com.elvetra.cardgame.util.Cooldown;

public class AdManager implements AdStateListener, ProductListener {

	private static AdManager instance = null;
	private AdComponentManager banner;
	private Cooldown adTimer = new Cooldown(5000);
	private Cooldown rotationTimer = null;
	private boolean adsEnabled = false;

	private InterstitialManager interstitialHelper = new InterstitialManager();

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void release() {
		clearAds();
		CardApp.getInstance().socialService.removeListener(this);
	}

	/**
	 * Nulling banner and rotationTimer lets a later createBanner build and attach a fresh manager.
	 */
	private void clearAds() {
		adTimer.touch();
		if (banner != null)
			banner.destroyAll();
		banner = null;		
		rotationTimer = null;
	}

	public void start(Activity activity) {
		CardApp.getInstance().socialService.addListener(this);
		if (adsEnabled)
		{
			createBanner(activity);
			interstitialHelper.attachAll(activity);
		}
	}

	private void createBanner(Activity activity) {
		adTimer.restartIfIdle();
		if (banner == null) {
			// Resetting rotationTimer makes the next rotation attach the new manager's components
			// first.
			rotationTimer = null;
			banner = new AdComponentManager(activity, this);
		}
	}

	public void maybeRotateBanners() {
		// Nothing happens until a banner manager exists, ads are enabled and adTimer, built with
		// 5000, reports expiry.
		if (banner != null && adsEnabled && adTimer.isExpired()) {
			// A null rotationTimer marks components that are not attached yet, so views are added
			// to the container here, after the delay, rather than in createBanner.
			if (rotationTimer == null) {
				banner.attachAll();
				banner.showOnlyActive();
				rotationTimer = new Cooldown(60000);
			} else if (rotationTimer.isExpired()) {
				banner.showOnlyActive();
				rotationTimer.restart();
			}
		}
	}

	public void pause() {
		if (adsEnabled)
			interstitialHelper.maybeShowAd();
	}

	public void resume() {
		if (adsEnabled)
			interstitialHelper.dispatchBackPressed();
	}

	@Override
	public void onAdStateChanged() {
		// A state change forces the next maybeRotateBanners call to rotate immediately instead
		// of waiting out the 60 seconds.
		if (rotationTimer != null)
			rotationTimer.expire();
	}

	@Override
	public void onProductLoaded(ProductDetails product) {
		if ("remove_ads".equals(product.title)) {
			// Ads stay on only while the product's bonus is 0; any other value clears the banners.
			adsEnabled = (product.bonus == 0);
			if (adsEnabled)
			{
				Activity currentActivity = CardApp.getCurrentActivity();
				createBanner(currentActivity);
			}
			else
				clearAds();
		}
	}
}
