package com.elvetra.cardgame.billing.amazon;

/**
 * The local count for one Amazon SKU: consumable items held and used up, and for a
 * non-consumable whether the user owns it (entitlement 1) or not (0).
 */
public class AmazonItemState {
	/**
	 * Package-visible so AmazonBillingManager can build the item key.
	 */
	final String sku;
	private int itemCount;
	private int consumedCount;
	private int entitlement;

	AmazonItemState(String sku, int itemCount, int consumedCount, int entitlement) {
		this.sku = sku;
		this.itemCount = itemCount;
		this.consumedCount = consumedCount;
		this.entitlement = entitlement;
	}

	public int getItemCount() {
		return itemCount;
	}

	public int getConsumedCount() {
		return consumedCount;
	}

	public int getEntitlement() {
		return entitlement;
	}

	/**
	 * Uses up to n held items; the count never goes below zero.
	 */
	public void consumeItems(int n) {
		// Example: with 3 held, consumeItems(5) uses 3, leaving 0 held and adding 3 to
		// consumedCount.
		int used = Math.min(n, itemCount);
		itemCount -= used;
		consumedCount += used;
	}

	/**
	 * No upper limit is applied.
	 */
	void addItems(int n) {
		itemCount += n;
	}

	void setEntitlement(int entitlement) {
		this.entitlement = entitlement;
	}
}
