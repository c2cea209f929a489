/*
 * Amazon banner source. attach registers the app key and adds a hidden 320x50 layout to the
 * container, show makes it visible and loads an ad, and shouldShow lets it through only when its
 * timer is due and the eventBus adSource rule selects Amazon.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.util.AppUtils;

public class AmazonBanner extends TimedAdComponent {
	private AdLayout amazonBanner;

	public AmazonBanner(AdStateListener callback) {
		super(callback);
	}

	@Override
	public void attach(Activity activity, ViewGroup adContainer) {
		try {
			AdRegistration.setAppKey(CardApp.getInstance().getString(
					StringResources.amazon_app_id));
		} catch (Exception e) {
			AppLog.logError("AmazonAdComponent", "Exception thrown: "
					+ e.toString());
			// If the key cannot be set, no layout is created, so amazonBanner stays null and show,
			// hide and destroy do nothing.
			return;
		}
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		amazonBanner = new AdLayout(activity, AdSize.SIZE_320x50);
		amazonBanner.setListener(createListener());
		adContainer.addView(amazonBanner, lp);
		// The layout starts hidden and becomes visible only when AdComponentManager selects this
		// source.
		hide();
	}

	private AdListener createListener() {
		return new AmazonBannerListener(this);
	}

	@Override
	public void show() {
		if (amazonBanner != null) {
			amazonBanner.setVisibility(View.VISIBLE);

			AdTargetingOptions adOptions = new AdTargetingOptions();
			adOptions.enableGeoLocation(true);

			amazonBanner.loadAd(adOptions);
		}
	}

	@Override
	public void hide() {
		if (amazonBanner != null)
			amazonBanner.setVisibility(View.GONE);
	}

	@Override
	public void destroy() {
		if (amazonBanner != null) {
			amazonBanner.destroy();
			// Clearing the reference makes later calls do nothing and lets attach build a new
			// layout.
			amazonBanner = null;
		}
	}

	@Override
	public boolean shouldShow() {
		boolean shouldShow = false;
		if (isDue())
		{
			String adRule = CardApp.getInstance().eventBus.adSource;
			// For example, adSource "marketBased" shows it only on the Amazon market build, while
			// "forceAmazon" shows it on any market; any other value keeps it hidden.
			if (("marketBased".equals(adRule) && AppUtils.isAmazonMarket()) ||
					("forceAmazon".equals(adRule)))
				shouldShow = true;
		}
		return shouldShow;
	}
}
