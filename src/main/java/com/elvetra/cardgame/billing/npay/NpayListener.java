package com.elvetra.cardgame.billing.npay;

/**
 * Told when the Nokia store service becomes usable, and when it goes away.
 */
public interface NpayListener {
    void onStoreReady();

    /**
     * Called when a store service that was ready goes away.
     */
    void onStoreChanged();
}
