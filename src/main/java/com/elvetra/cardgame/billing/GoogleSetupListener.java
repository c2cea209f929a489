/*
 * Continues Google billing setup. Once the helper reports success, it collects the Google SKU of
 * every product and starts an asynchronous inventory query, which the owner's inventory listener
 * handles. A failed setup is only logged, so setupDone stays false.
 */
package com.elvetra.cardgame.billing;

import com.elvetra.cardgame.billing.google.IabResult;
import com.elvetra.cardgame.billing.google.OnIabSetupFinishedListener;
import com.elvetra.cardgame.common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

class GoogleSetupListener implements OnIabSetupFinishedListener {
	final GoogleInAppProducts owner;

	GoogleSetupListener(GoogleInAppProducts owner) {
		this.owner = owner;
	}

	@Override
	public void onSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			AppLog.error("GoogleInAppProducts", "Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (this.owner.billingHelper == null) return;

        // priceText holds each product's Google SKU, the same field findProductBySku matches on.
        List<String> skus = new ArrayList<String>();
        for (ProductDetails pd : this.owner.productsById.values()) {
        	skus.add(pd.priceText);
        }

        // true also requests SKU details, which the inventory listener uses for prices.
        this.owner.billingHelper.queryInventoryAsync(true, skus, this.owner.inventoryListener);
	}
}
