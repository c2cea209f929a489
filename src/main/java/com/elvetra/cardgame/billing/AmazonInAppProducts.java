/*
 * Connects the shared product catalogue to the Amazon in-app purchasing API, using each product's
 * description field as its Amazon SKU. onCreate loads the catalogue, creates the billing manager
 * that keeps item state and request records, and registers an observer that calls back into this
 * class. The onPause() override refreshes counts from stored item state and then asks for the user
 * id and item data. The user-id callback marks the store ready and settles purchase requests saved
 * earlier. Purchase callbacks set counts through setItems, so each change is saved and broadcast.
 */
package com.elvetra.cardgame.billing;

import android.app.Activity;
import android.content.Intent;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.elvetra.cardgame.billing.amazon.AmazonBillingManager;
import com.elvetra.cardgame.billing.amazon.AmazonItemState;
import com.elvetra.cardgame.billing.amazon.AmazonPurchaseObserver;
import com.elvetra.cardgame.billing.amazon.AmazonPurchasingListener;
import com.elvetra.cardgame.billing.amazon.AmazonSkus;
import com.elvetra.cardgame.billing.amazon.PurchaseData;
import com.elvetra.cardgame.common.log.AppLog;

import java.util.Map;
import java.util.Set;

public class AmazonInAppProducts extends AbstractInAppProducts implements
		AmazonPurchasingListener {
	/**
	 * Set by onUserIdSuccess and cleared by onUserIdFailed; isReady reports it.
	 */
	private boolean userIdKnown = false;
	/**
	 * Created in onCreate; every method that reads it must run after onCreate.
	 */
	private AmazonBillingManager billing;

	@Override
	public boolean isReady() {
		return this.userIdKnown;
	}

	/**
	 * Starts an asynchronous purchase for the product's Amazon SKU. An unknown id does nothing,
	 * and the outcome arrives later through the purchase callbacks.
	 */
	@Override
	public void purchase(String kind) {
		ProductDetails pd = this.productsById.get(kind);
		if (pd != null) {
			String requestId = PurchasingManager
					.initiatePurchaseRequest(pd.description);
			AppLog
					.debug("AmazonInAppProducts",
							"buy: requestId ("
									+ requestId
									+ ") "
									+ "requestState ("
									+ this.billing
											.getRequestRecord(requestId)
											.getRequestStatus() + ")");
		}
	}

	/**
	 * After the base decrement, consumes one item in the billing manager's stored state and saves
	 * it. The catalogue count is then set to that state's item count, so the stored state decides
	 * the final value.
	 */
	@Override
	public void consume(String kind) {
		super.consume(kind);
		ProductDetails pd = this.productsById.get(kind);
		if (pd != null) {
			AmazonItemState state = this.billing.getItemState(pd.description);
            AppLog.debug("AmazonInAppProducts", "consuming 1 item with sku " + pd.description);
            state.consumeItems(1);
            this.billing.saveItemState(state);

            this.setItems(pd, state.getItemCount());
		}
	}

	/**
	 * Reads from the billing manager's item state, not from the catalogue. Consumables report the
	 * item count and other products the entitlement; a missing state or an unknown id gives 0.
	 */
	@Override
	public int getItems(String kind) {
		ProductDetails pd = this.productsById.get(kind);
		if (pd == null) {
			return 0;
		} else {
			AmazonItemState state = this.billing.getItemState(pd.description);
			return (state != null) ? (pd.consumable ? state.getItemCount() : state.getEntitlement()) : 0;
		}
	}

	/**
	 * The base call runs first so the catalogue exists before any observer callback can look
	 * products up.
	 */
	@Override
	public void onCreate(Activity form) {
		super.onCreate(form);

		this.billing = new AmazonBillingManager(form);
		AmazonPurchaseObserver observer = new AmazonPurchaseObserver(form, this.billing);
		observer.setListener(this);
		PurchasingManager.registerObserver(observer);
	}

	/**
	 * For each SKU from AmazonSkus that matches a product, clears the subscription flag and sets
	 * the count from stored item state: the item count for consumables, the entitlement otherwise,
	 * and 0 when there is no state. It then requests the user id and fresh item data.
	 */
	@Override
	public void onPause() {
		for (String sku : AmazonSkus.getSkus()) {
			// Put the local information on the screen
			ProductDetails pd = this.findProductBySku(sku);
			AmazonItemState state = this.billing.getItemState(sku);
			if (pd != null) {
				pd.subscription = false;
                if (state != null) {
                    if (pd.consumable) {
                        this.setItems(pd, state.getItemCount());
                    } else {
                        this.setItems(pd, state.getEntitlement());
                    }
                } else {
                    this.setItems(pd, 0);
                }
			}
		}

		AppLog.debug("AmazonInAppProducts", "onResume: call initiateGetUserIdRequest");
		// The answer arrives in onUserIdSuccess or onUserIdFailed.
		PurchasingManager.initiateGetUserIdRequest();

		// Requesting data for all the skus that we are aware of.
		AppLog.debug("AmazonInAppProducts", "onResume: call initiateItemDataRequest for skus: " + AmazonSkus.getSkus());
		PurchasingManager.initiateItemDataRequest(AmazonSkus.getSkus());
	}

	@Override
	public void onResume() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Linear search on description; returns null for a null SKU or when no product has that SKU.
	 */
	private ProductDetails findProductBySku(String sku) {
		if (sku != null) {
			for (ProductDetails pd : this.productsById.values()) {
				if (sku.equals(pd.description)) {
					return pd;
				}
			}
		}
		return null;
	}

	/**
	 * Marks the store ready and walks the request ids saved by the billing manager. Requests that
	 * have no purchase data or are still pending are skipped and kept. An unfulfilled purchase is
	 * granted (non-consumables are set to 1 through onPurchaseSuccess), marked fulfilled and
	 * removed. For a request that is already fulfilled, consumables are only logged, and
	 * non-consumables are granted again when shouldFulfill allows it.
	 */
	@Override
	public void onUserIdSuccess(String amazonUserId, boolean isSandboxMode) {
		AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: update display based on current userId");
		this.userIdKnown = true;
		Set<String> requestIds = this.billing.getRequestIds();
		AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: (" + requestIds.size() + ") saved requestIds");
		/*
		 * Loop through the saved requestIds and complete the purchases that were answered in the meantime.
		 */
		for (String requestId : requestIds) {
			PurchaseData pd = this.billing.getPurchaseData(requestId);
			if (pd == null) {
				AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: could NOT find purchaseData for requestId (" + requestId + "), skipping");
				continue;
			}
			if (this.billing.isPending(requestId)) {
				AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: have not received purchase response for requestId still in SENT status: requestId (" + requestId + "), skipping");
				continue;
			}
			AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: requestId (" + requestId + ") " + pd);
			String token = pd.getPurchaseToken();
			String sku = pd.getSku();
			AmazonItemState itemState = this.billing.getItemState(sku);

			ProductDetails product = this.findProductBySku(sku);
			if (product != null) {
				if (!pd.isFulfilled()) {
					AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: purchaseToken (" + pd.getPurchaseToken() + ") was NOT fulfilled, fulfilling purchase now");
					// Consumables are only marked fulfilled here; their counts come from the
					// stored item state.
					if (!product.consumable) {
						this.onPurchaseSuccess(amazonUserId, sku, token);
					}
					// Marking the token and removing the request keeps a later user-id callback
					// from granting the same purchase again.
					this.billing.markTokenFulfilled(token);
					this.billing.removeRequest(requestId);
					continue;
				}

				if (product.consumable) {
					AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: for purchaseToken (" + pd.getPurchaseToken() + ") call fulfillSKU on SKU: " + pd.getSku());
					AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccessful: call update, have (" + itemState.getItemCount() + ") items and consumed (" + itemState.getConsumedCount() + ") items");
				} else {
					if (this.billing.shouldFulfill(sku)) {
						AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseSuccess: should fulfill sku (" + sku + ") is true, so fulfilling purchasing now");
						this.onPurchaseUpdatesSuccess(amazonUserId, sku, token);
					}
				}
			}
		}
	}

	/**
	 * The store stays not ready until a later user-id request succeeds.
	 */
	@Override
	public void onUserIdFailed(String requestId) {
		AppLog.debug("AmazonInAppProducts", "onGetUserIdResponseFailed for requestId (" + requestId + ")");
		// Disable in-app
		this.userIdKnown = false;
	}

	/**
	 * Only logs; the products for these SKUs keep their current state.
	 */
	@Override
	public void onUnavailableSkus(Set<String> skus) {
		AppLog.debug("AmazonInAppProducts", "onItemDataResponseSuccessfulWithUnavailableSkus: for (" + skus.size() + ") unavailableSkus");		
	}

	/**
	 * For each returned SKU that matches a product, stores the price and sets subscription to the
	 * inverse of enabled, then saves and notifies. SKUs without a product are only logged.
	 */
	@Override
	public void onItemDataSuccess(Map<String, Item> items) {
		for (Map.Entry<String, Item> entry : items.entrySet()) {
			String sku = entry.getKey();
			Item item = entry.getValue();
			AppLog.debug("AmazonInAppProducts", "onItemDataResponseSuccessful: sku (" + sku + ") item (" + item + ")");
            ProductDetails product = this.findProductBySku(sku);
            if (product != null) {
            	product.price = item.getPrice();
            	product.subscription = !product.enabled;
            	this.savePurchaseState();
            	this.notifyListeners(product);
            }
		}		
	}

	@Override
	public void onItemDataFailed(String requestId) {
		AppLog.debug("AmazonInAppProducts", "onItemDataResponseFailed: for requestId (" + requestId + ")");		
	}

	/**
	 * Consumables take their count from the stored item state and stay unchanged when no state
	 * exists; other products are set to 1.
	 */
	@Override
	public void onPurchaseSuccess(String amazonUserId, String sku, String purchaseToken) {
		AppLog.debug("AmazonInAppProducts", "onPurchaseResponseSuccess: for userId (" + amazonUserId + ") sku (" + sku + ")");
		ProductDetails pd = this.findProductBySku(sku);
		if (pd != null) {
			if (pd.consumable) {
				AmazonItemState state = this.billing.getItemState(sku);
				if (state != null) {
					this.setItems(pd, state.getItemCount());
				}
			} else {
				this.setItems(pd, 1);
			}
		}
	}

	/**
	 * Only non-consumables are set to 1; consumables are left unchanged.
	 */
	@Override
	public void onPurchaseAlreadyEntitled(String amazonUserId, String sku) {
		AppLog.debug("AmazonInAppProducts", "onPurchaseResponseAlreadyEntitled: for userId (" + amazonUserId + ") sku (" + sku + ")");
		ProductDetails pd = this.findProductBySku(sku);
		if (pd != null && !pd.consumable) {
			this.setItems(pd, 1);
		}
	}

	@Override
	public void onPurchaseInvalidSku(String amazonUserId, String sku) {
		AppLog.debug("AmazonInAppProducts", "onPurchaseResponseInvalidSKU: for userId (" + amazonUserId + ") sku (" + sku + ")");
	}

	/**
	 * Only logs; no count or stored state changes.
	 */
	@Override
	public void onPurchaseFailed(String requestId, String sku) {
		AppLog.debug("AmazonInAppProducts", "onPurchaseResponseFailed: for requestId (" + requestId + ") sku (" + sku + ")");
	}

	/**
	 * Same grant as onPurchaseAlreadyEntitled: non-consumables are set to 1 and consumables stay
	 * unchanged.
	 */
	@Override
	public void onPurchaseUpdatesSuccess(String amazonUserId, String sku, String purchaseToken) {
        AppLog.debug("AmazonInAppProducts", "onPurchaseUpdatesResponseSuccess: for userId (" + amazonUserId + ") sku (" + sku + ") purchaseToken (" + purchaseToken + ")");
        ProductDetails pd = this.findProductBySku(sku);
        if (pd != null && !pd.consumable) {
        	this.setItems(pd, 1);
		}
	}

	/**
	 * Only logs; no count is changed for a revoked SKU.
	 */
	@Override
	public void onRevokedSku(String amazonUserId, String revokedSku) {
		AppLog.debug("AmazonInAppProducts", "onPurchaseUpdatesResponseSuccessRevokedSku: for userId (" + amazonUserId + ") revokedSku (" + revokedSku + ")");
		if (this.findProductBySku(revokedSku) != null) {
			AppLog.debug("AmazonInAppProducts", "onPurchaseUpdatesResponseSuccessRevokedSku: fulfilledCountDown for revokedSKU (" + revokedSku + ")");
		}
	}

	@Override
	public void onPurchaseUpdatesFailed(String requestId) {
		AppLog.debug("AmazonInAppProducts", "onPurchaseUpdatesResponseFailed: for requestId (" + requestId + ")");
	}

}
