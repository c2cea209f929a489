/*
 * Called when a purchase flow ends, with its result and purchase.
 */
package com.elvetra.cardgame.billing.google;

public interface OnIabPurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
