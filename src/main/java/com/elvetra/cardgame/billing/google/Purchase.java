package com.elvetra.cardgame.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item as the store reports it, read from the store's purchase JSON.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    /**
     * Invalid JSON throws JSONException, so no half-built purchase exists.
     */
    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // A missing productId gives an empty string, so sku is never null.
        this.sku = json.optString("productId");
        // Unlike sku, a missing payload gives null.
        this.developerPayload = json.optString("developerPayload", null);
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
