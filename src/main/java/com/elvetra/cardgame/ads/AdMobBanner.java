package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.util.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Becomes due again only after its backoff interval passes. Failed loads lengthen that interval.
 */
public class AdMobBanner extends TimedAdComponent {
	private AdView adView;

	public AdMobBanner(AdStateListener callback) {
		super(callback);

	}

	@Override
	public void attach(Activity activity, ViewGroup adContainer) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		adView = new AdView(activity);
		adView.setAdUnitId(adUnitId());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdListener(new AdMobBannerListener(this));
		adContainer.addView(adView, lp);
		// Starts hidden, so only showOnlyActive makes it visible.
		hide();
	}

	/**
	 * The market check picks the unit id. The interstitial reuses this so both formats use the
	 * same unit.
	 */
	public static String adUnitId() {
		if (AppUtils.isAmazonMarket())
			return CardApp.getInstance().getString(
					StringResources.admob_id_amazon);
		else if (AppUtils.isOperaMarket())
			return CardApp.getInstance().getString(
					StringResources.admob_id_opera);
		else
			return CardApp.getInstance().getString(StringResources.admob_id);
	}

	@Override
	public void show() {
		if (adView != null) {
			// Create an ad request. Check logcat output for the hashed device
			// ID to
			// get test ads on a physical device. e.g.
			// "Use
			// AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads
			// on
			// this device."
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

			// Add this device to the list of test devices based on the ID
			// logged
			// by AdMob in logcat.
			adRequestBuilder.addTestDevice("EB300C896FC8C63400E1BCD827C8C2DB");
			adRequestBuilder.addTestDevice("86702ABAE299130757372CB533F25502");
			adRequestBuilder.addTestDevice("B0BA0C77213CE7E08D6C427E95499A7A");
			AdRequest adRequest = adRequestBuilder.build();
			// Made visible before the request, so the slot occupies space while the ad loads.
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void hide() {
		if (adView != null)
			adView.setVisibility(View.GONE);
	}

	@Override
	public void destroy() {
		if (adView != null) {
			adView.destroy();
			// Cleared so that a later show or hide on this component does nothing.
			adView = null;
		}
	}

	@Override
	public boolean shouldShow() {
		return isDue();
	}
}
