/*
 * Called when consuming a purchase ends, with its purchase and outcome.
 */
package com.elvetra.cardgame.billing.google;

public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
