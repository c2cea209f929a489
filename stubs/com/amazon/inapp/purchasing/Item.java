// Stand-in for the Amazon In-App Purchasing SDK (v1) class com.amazon.inapp.purchasing.Item: one SKU's catalogue data.
package com.amazon.inapp.purchasing;

public final class Item {
    private final String sku;
    private final String price;

    public Item(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "Item [sku=" + sku + ", price=" + price + "]";
    }
}
