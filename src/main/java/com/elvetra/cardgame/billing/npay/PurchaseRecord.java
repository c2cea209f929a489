package com.elvetra.cardgame.billing.npay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the Nokia store reports it in its purchase JSON.
 */
public class PurchaseRecord {
    private final String sku;
    private final String token;

    public PurchaseRecord(String purchaseJson) throws JSONException {
        // Throws JSONException when the text is not a JSON object or productId or purchaseToken is
        // missing.
        JSONObject json = new JSONObject(purchaseJson);
        this.sku = json.getString("productId");
        this.token = json.getString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
