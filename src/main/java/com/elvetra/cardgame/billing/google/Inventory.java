package com.elvetra.cardgame.billing.google;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query returned: the owned purchases and the listed products, by SKU.
 */
public class Inventory {
    /**
     * Keyed by SKU, so each SKU has at most one owned purchase.
     */
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    /**
     * Also keyed by SKU; a SKU can be listed without being owned.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

    /**
     * Returns null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * Returns null when the store did not list the SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
