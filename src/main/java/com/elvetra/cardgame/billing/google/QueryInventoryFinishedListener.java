/*
 * Called when an inventory query ends, with its result and inventory.
 */
package com.elvetra.cardgame.billing.google;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
