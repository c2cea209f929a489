package com.elvetra.cardgame.billing.npay;

import com.elvetra.cardgame.common.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products known to the Nokia store module, and the connected client that serves them.
 */
public class ProductRegistry {
    /**
     * Registering a second entry with the same sku replaces it in the map, but both stay in the
     * list.
     */
    public static final Map<String, ProductEntry> entriesBySku = new HashMap<String, ProductEntry>();
    public static final List<ProductEntry> entries = new ArrayList<ProductEntry>();

    /**
     * Set while a client is connected to the store service.
     */
    static volatile NpayClient client;

    public static void register(ProductEntry entry) {
        entriesBySku.put(entry.sku, entry);
        entries.add(entry);
    }

    /**
     * Consumes the entry's purchase on the store in the background and clears the record.
     */
    static void consume(final ProductEntry entry) {
        final PurchaseRecord record = entry.getRecord();
        // The volatile field is read once, so the check and the background call use the same
        // client.
        final NpayClient connected = client;
        if (record == null || connected == null) {
            AppLog.error("ProductRegistry", "Cannot consume " + entry.sku + ": no purchase or no store connection");
            return;
        }
        // The record is cleared before the call starts, so a second consume of the same purchase
        // only logs instead of calling the store twice.
        entry.setRecord(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                connected.consume(entry.sku, record.getToken());
            }
        }, "npay-consume").start();
    }
}
