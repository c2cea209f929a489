/*
 * Click handler that asks the app's social service to purchase the item identified as remove_ads.
 */
package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;

class RemoveAdsClickListener implements View.OnClickListener {
	final RemoveAdsPanel panel;

	RemoveAdsClickListener(RemoveAdsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		CardApp.getInstance().socialService.purchase("remove_ads");
	}
}
