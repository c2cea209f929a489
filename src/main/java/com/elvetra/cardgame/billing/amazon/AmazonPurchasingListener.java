/*
 * AmazonPurchaseObserver calls these after it has saved any record or item state that the answer
 * changes.
 */
package com.elvetra.cardgame.billing.amazon;

import com.amazon.inapp.purchasing.Item;

import java.util.Map;
import java.util.Set;

/**
 * The Amazon store's answers, as AmazonPurchaseObserver passes them to the billing store.
 */
public interface AmazonPurchasingListener {
	void onUserIdSuccess(String userId, boolean isSandboxMode);

	void onUserIdFailed(String requestId);

	/**
	 * Comes just before onItemDataSuccess when some SKUs were not found.
	 */
	void onUnavailableSkus(Set<String> skus);

	void onItemDataSuccess(Map<String, Item> items);

	void onItemDataFailed(String requestId);

	void onPurchaseSuccess(String userId, String sku, String purchaseToken);

	void onPurchaseAlreadyEntitled(String userId, String sku);

	void onPurchaseInvalidSku(String userId, String sku);

	/**
	 * Identified by request id, since a failed purchase's record has already been removed.
	 */
	void onPurchaseFailed(String requestId, String sku);

	void onPurchaseUpdatesSuccess(String userId, String sku, String purchaseToken);

	void onRevokedSku(String userId, String sku);

	void onPurchaseUpdatesFailed(String requestId);
}
