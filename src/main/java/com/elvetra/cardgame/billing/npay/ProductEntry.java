package com.elvetra.cardgame.billing.npay;

/**
 * A product registered with the Nokia store module, with its latest purchase while that is not
 * yet consumed.
 */
public class ProductEntry {
    final String sku;
    final String name;
    final String description;
    final ProductType type;
    /**
     * Null while there is no unconsumed purchase; consuming clears it.
     */
    private PurchaseRecord record;

    public ProductEntry(String sku, String name, String description, ProductType type) {
        this.sku = sku;
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public void setRecord(PurchaseRecord record) {
        this.record = record;
    }

    public PurchaseRecord getRecord() {
        return record;
    }

    /**
     * Tells the store the purchase is used up, so the product can be bought again.
     */
    public void markConsumed() {
        // With no record or no connected client this only logs. Otherwise the record is cleared at
        // once and the store call runs on another thread.
        ProductRegistry.consume(this);
    }
}
