/*
 * Handles the inventory query that ends setup. For each product it applies any owned purchase,
 * refreshes the price and notifies listeners, then saves once and sets setupDone. A failed query
 * shows the connection alert and leaves setupDone false.
 */
package com.elvetra.cardgame.billing;

import com.elvetra.cardgame.billing.google.IabResult;
import com.elvetra.cardgame.billing.google.Inventory;
import com.elvetra.cardgame.billing.google.Purchase;
import com.elvetra.cardgame.billing.google.QueryInventoryFinishedListener;
import com.elvetra.cardgame.billing.google.SkuDetails;
import com.elvetra.cardgame.common.log.AppLog;

class GoogleInventoryListener implements QueryInventoryFinishedListener {
	final GoogleInAppProducts owner;

	GoogleInventoryListener(GoogleInAppProducts owner) {
		this.owner = owner;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result,
		Inventory inventory) {
		if (this.owner.billingHelper == null) return;
		if (result.isFailure()) {
			AppLog.debug("GoogleInAppProducts", "Failed to query inventory: " + result);
        	this.owner.showConnectionError();
		} else {
			for (ProductDetails pd: this.owner.productsById.values()) {
				
				String sku = pd.priceText;
				// Reset here and set again only when SKU details are present.
				pd.subscription = false;
				AppLog.debug("GoogleInAppProducts", "Sky to check " + sku);
	            Purchase purchased = inventory.getPurchase(sku);
	            if (purchased != null) {
	                // A purchase whose payload fails verification skips the rest of this product,
	                // including its price update and notification.
	                if (!this.owner.verifyPurchase(purchased)) {
	                    AppLog.error("GoogleInAppProducts", "Verification failed");
	                    continue;
	                } else {
	                    AppLog.debug("GoogleInAppProducts", "Found purchase for product");
	                    if (pd.consumable) {
	                    	// Owned consumables are consumed, and GoogleConsumeListener then adds
	                    	// their amount.
	                    	this.owner.billingHelper.consumeAsync(inventory.getPurchase(sku), this.owner.consumeListener);
	                    } else {
	                    	this.owner.setItems(pd, 1);
	                    }
	                }
                } else if (!pd.consumable) {
                	// A non-consumable with no purchase is reset to 0 directly; the save and
                	// notification below cover this change.
                	pd.bonus = 0;
                }

				SkuDetails details = inventory.getSkuDetails(sku);
				if (details != null) {
			        pd.price = details.getPrice();
			        pd.subscription = !pd.enabled;
				}
				this.owner.notifyListeners(pd);
			}
		
			// One save after the loop covers all the direct field changes made above.
			this.owner.savePurchaseState();
	            
			// Purchases can only start from this point on.
			this.owner.setupDone = true;
		}
	}

}
