/*
 * Callback receiving one ProductDetails when a product is loaded.
 */
package com.elvetra.cardgame.billing;

public interface ProductListener {
	public void onProductLoaded(ProductDetails product);
}
