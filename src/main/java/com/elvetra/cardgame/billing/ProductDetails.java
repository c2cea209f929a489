/*
 * Mutable product description; enabled starts false, and crediting reads consumable, amount and
 * bonus.
 */
package com.elvetra.cardgame.billing;

public class ProductDetails {
    public String priceText;
	public String sku;
	public String title;
	public String description;
	public String price;
	public boolean consumable;
	public int amount;
	public int bonus;
	public boolean subscription;
	public boolean enabled = false;
}
