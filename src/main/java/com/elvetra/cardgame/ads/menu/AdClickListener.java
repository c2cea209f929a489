/*
 * Forwards a click on a menu ad's view to that ad's performClick.
 */
package com.elvetra.cardgame.ads.menu;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	
	final MenuAd ad;
	
	AdClickListener(MenuAd ad) {
		this.ad = ad;
	}
	
	@Override
	public void onClick(View v) {
		ad.performClick();
	}
}
