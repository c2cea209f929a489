package com.elvetra.cardgame.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's listing in the store, read from the store's SKU JSON.
 */
public class SkuDetails {
    final String sku;
    private final String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        // A missing field gives an empty string, not null.
        this.sku = json.optString("productId");
        // The price is kept as the text the store sent.
        this.price = json.optString("price");
    }

    public String getPrice() {
        return price;
    }
}
