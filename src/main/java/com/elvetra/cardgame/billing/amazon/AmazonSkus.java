/*
 * Reads the product definitions once, on first use, into a static map from store SKU to items per
 * purchase, which every later call shares. Both lookups are synchronized around the lazy load.
 */
package com.elvetra.cardgame.billing.amazon;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.gui.util.ResourceReader;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Amazon SKUs of the products in the raw products_definition, with the number of items one
 * purchase of each adds (0 for a non-consumable).
 */
public class AmazonSkus {
	private static Map<String, Integer> itemsPerPurchase;

	public static synchronized Set<String> getSkus() {
		// Returns a copy, in the map's iteration order rather than file order.
		return new LinkedHashSet<String>(load().keySet());
	}

	static synchronized int itemsPerPurchase(String sku) {
		Integer items = load().get(sku);
		// Unknown SKUs also give 0.
		return (items != null) ? items : 0;
	}

	private static Map<String, Integer> load() {
		// If the JSON breaks partway, the products read so far are cached and loading is not tried
		// again.
		if (itemsPerPurchase == null) {
			Map<String, Integer> skus = new HashMap<String, Integer>();
			try {
				JSONObject productsJson = new JSONObject(ResourceReader.readRaw(CardApp.getInstance(), RawIds.products_definition));
				JSONArray products = productsJson.getJSONArray("products");
				for (int i = 0; i < products.length(); i++) {
					JSONObject product = products.getJSONObject(i);
					// For example, a consumable with addItemsPerPurchase 10 maps to 10, while a
					// non-consumable maps to 0 and its count field is not read.
					int items = product.getBoolean("consumable") ? product.getInt("addItemsPerPurchase") : 0;
					skus.put(product.getString("amazonSku"), items);
				}
			} catch (JSONException e) {
				AppLog.error("AmazonSkus", "Problem loading products json", e);
			}
			itemsPerPurchase = skus;
		}
		return itemsPerPurchase;
	}
}
