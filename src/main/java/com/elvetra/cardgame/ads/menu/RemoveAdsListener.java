/*
 * Adds a remove ads text ad to the menu rotation the first time a remove_ads subscription product
 * arrives with a price. Clicking it buys that product through the in-app product service. It
 * weighs 2 in the random pick, and once it has two recorded clicks addAd no longer accepts it.
 */
package com.elvetra.cardgame.ads.menu;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.billing.ProductDetails;
import com.elvetra.cardgame.billing.ProductListener;
import com.elvetra.cardgame.util.StringUtils;

public class RemoveAdsListener implements ProductListener {

	/**
	 * Per instance, so this listener adds the ad at most once however often the product is
	 * reported.
	 */
	private boolean shown = false;
	
	@Override
	public void onProductLoaded(ProductDetails product) {
		if ( !shown && "remove_ads".equals(product.title) && !StringUtils.isEmpty(product.price)
				&& product.subscription ) {
			MenuAd ad = new MenuAd();
			ad.id = "remove_ads";
			ad.holder = "top_left";
			ad.layout = "menu_ad_text";
			ad.text = CardApp.getInstance().getString(StringResources.remove_ads) + " (" + product.price + ")";
			ad.linkType = "in_app_product";
			// The product title doubles as the link that performClick passes to purchase.
			ad.link = product.title;
			ad.rate = 2.0f;
			ad.maxClicks = 2;
			CardApp.getInstance().menuAds.addAd(ad);
			shown = true;
		}
	}
}
