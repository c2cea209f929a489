/*
 * Passes AdMob banner load failures to the owning AdMobBanner: it logs the error code and calls
 * recordShown, so that source waits one more minute before it is due again.
 */
package com.elvetra.cardgame.ads;

import com.elvetra.cardgame.common.log.AppLog;
import com.google.android.gms.ads.AdListener;

class AdMobBannerListener extends AdListener {
	final AdMobBanner owner;

	AdMobBannerListener(AdMobBanner bridge) {
		this.owner = bridge;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		AppLog.log("AdMobComponent",
				"Failed to load AdMob ad errorCode: " + errorCode);
		owner.recordShown();
	}
}
