/*
 * Handles the end of a Google Play purchase flow. Failed or unverified purchases show the
 * connection alert. A verified consumable is consumed so that GoogleConsumeListener adds its
 * items, and any other verified product is set to 1.
 */
package com.elvetra.cardgame.billing;

import com.elvetra.cardgame.billing.google.IabResult;
import com.elvetra.cardgame.billing.google.OnIabPurchaseFinishedListener;
import com.elvetra.cardgame.billing.google.Purchase;
import com.elvetra.cardgame.common.log.AppLog;

class GooglePurchaseListener implements OnIabPurchaseFinishedListener {
	final GoogleInAppProducts owner;
	
	GooglePurchaseListener(GoogleInAppProducts owner) {
		this.owner = owner;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {
        // if we were disposed of in the meantime, quit.
        if (this.owner.billingHelper == null) return;

        if (result.isFailure()) {
        	AppLog.error("GoogleInAppProducts", "Error buying: " + result);
        	this.owner.showConnectionError();
            return;
        }
        // The payload must match what GoogleInAppProducts attached when it launched the flow.
        if (!this.owner.verifyPurchase(purchase)) {
        	AppLog.error("GoogleInAppProducts", "Verification failed.");
    		this.owner.showConnectionError();
            return;
        }
        
        // A purchase for a SKU that is not in the catalogue is dropped without any message.
        ProductDetails pd = this.owner.findProductBySku(purchase.getSku());
        if (pd != null) {
        	AppLog.debug("GoogleInAppProducts", "Product purchased successfully " + pd.title);
		
            if (pd.consumable) {
            	this.owner.billingHelper.consumeAsync(purchase, this.owner.consumeListener);
            } else {
            	this.owner.setItems(pd, 1);
            }
        }
    }
        
}
