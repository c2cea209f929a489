package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.view.View;

import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.util.Prefs;

class RateBannerClickListener implements View.OnClickListener {
	final RateBanner banner;
	final Activity activity;
	
	RateBannerClickListener(RateBanner banner, Activity activity) {
		this.banner = banner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Increase the number of times the user has clicked this banner. Once
		// clicked, the banner is shown only rarely
		Prefs.setRateClickCount(Prefs.getRateClickCount() + 1);
		// The count is saved before opening the page, so the rarer display applies even if opening
		// fails.
		AppUtils.openRatePage(activity);
	}
}
