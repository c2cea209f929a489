/*
 * Called once billing setup ends, with whether it succeeded.
 */
package com.elvetra.cardgame.billing.google;

public interface OnIabSetupFinishedListener {
    void onSetupFinished(IabResult result);
}
