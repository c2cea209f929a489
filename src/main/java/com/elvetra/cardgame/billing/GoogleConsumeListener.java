/*
 * Receives the result of consuming a Google Play purchase. On success it adds one purchase's worth
 * of items to the matching product; on failure it shows the connection alert and logs the result.
 */
package com.elvetra.cardgame.billing;

import com.elvetra.cardgame.billing.google.IabResult;
import com.elvetra.cardgame.billing.google.OnConsumeFinishedListener;
import com.elvetra.cardgame.billing.google.Purchase;
import com.elvetra.cardgame.common.log.AppLog;

class GoogleConsumeListener implements OnConsumeFinishedListener {
	final GoogleInAppProducts owner;

	GoogleConsumeListener(GoogleInAppProducts owner) {
		this.owner = owner;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
        // if we were disposed of in the meantime, quit.
        if (this.owner.billingHelper == null) return;

        if (result.isSuccess()) {
        	// The product is looked up by the Google SKU held in priceText; an unmatched SKU
        	// changes nothing.
        	ProductDetails pd = this.owner.findProductBySku(purchase.getSku());
        	
        	// If we find the matching product - add the items
        	if (pd != null) {
        		// Adds the per-purchase amount to the current count, so a bonus of 3 with an
        		// amount of 10 becomes 13, then saves and notifies through setItems.
        		this.owner.setItems(pd, pd.bonus + pd.amount);
        	}
        	
        } else {
        	this.owner.showConnectionError();
        	AppLog.error("GoogleInAppProducts", "Error while consuming: " + result);
        }
	}

}
