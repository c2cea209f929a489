/*
 * Keeps the shared catalogue of purchasable products and the player's item counts for every store
 * backend, keyed by product id. onCreate first reads the product definitions from a raw JSON
 * resource and then overlays the saved counts and prices from preferences, so the order of those
 * two calls matters. Subclasses change counts through setItems, which persists the whole catalogue
 * and then tells each registered listener. A listener also receives every known product as soon as
 * it registers.
 */
package com.elvetra.cardgame.billing;

import android.app.Activity;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.gui.util.ResourceReader;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractInAppProducts implements PaymentStore {
	/**
	 * Filled only by loadProducts and keyed by each definition's "id", so a later definition with
	 * the same id replaces the earlier one.
	 */
	protected Map<String, ProductDetails> productsById = new HashMap<String, ProductDetails>();
	private List<ProductListener> listeners = new ArrayList<ProductListener>();
	
	/**
	 * Returns the stored count for the product, or 0 when the id is unknown.
	 */
	public int getItems(String kind) {
		ProductDetails pd = this.productsById.get(kind);
		return (pd != null) ? pd.bonus : 0;
	}

	/**
	 * Decrements the stored count without a lower bound, so a count of 0 becomes -1. The state is
	 * saved even when the id is unknown.
	 */
	public void consume(String kind) {
		ProductDetails pd = this.productsById.get(kind);
		if (pd != null) {
			pd.bonus--;
		}
		this.savePurchaseState();
	}

	/**
	 * loadPurchaseState looks products up in productsById, so the definitions must be loaded
	 * before it runs.
	 */
	@Override
	public void onCreate(Activity form) {
		// Load products
		loadProducts();
		loadPurchaseState();
	}

	public void onPause(Activity form) {
	}

	public void onDestroy(Activity form) {
	}

	// Load the information about the products themselves
	protected void loadProducts() {
		try {
			// Get application context to load data
			CardApp app = CardApp.getInstance();
			
			JSONObject productsJson = new JSONObject(ResourceReader.readRaw(app, RawIds.products_definition));
			JSONArray products = productsJson.getJSONArray("products");
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = products.getJSONObject(i);
				ProductDetails pd = new ProductDetails();
				// The "id" value becomes title, which is also the map key and the id that
				// savePurchaseState writes out.
				pd.title = product.getString("id");
				pd.consumable = product.getBoolean("consumable");
				pd.enabled = product.optBoolean("disabled");
				
				// The number of items one purchase adds; GoogleConsumeListener adds it to bonus
				// after a successful consume.
				int amount = product.getInt("addItemsPerPurchase");
				pd.amount = amount;
				
				// The store SKUs are kept in priceText, sku and description; the Google code
				// matches purchases on priceText and the Amazon code on description.
				pd.priceText = product.getString("googleSku");
				pd.sku = product.getString("nokiaSku");
				pd.description = product.getString("amazonSku");
				this.productsById.put(pd.title, pd);
			}
		} catch (JSONException e) {
			// A malformed resource stops the loop, keeping only the products read before the
			// error.
			AppLog.error("AbstractInAppProducts", "Problem loading products json", e);
		}
	}

	// Loads the collection of credits and the prices of items
	protected void loadPurchaseState() {
		String data = Prefs.load("stat.prod");
		if (data == null || data.length() == 0) {
			// No data yet, need to save data here so we can use it later
			this.savePurchaseState();
			return;
		}
		try {
			// Saved entries are matched to loaded definitions by id; unknown ids are logged and
			// skipped, and a missing field keeps the product's current value.
			JSONObject productData = new JSONObject(data);
			JSONArray products = productData.getJSONArray("products");
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = products.getJSONObject(i);
				String id = product.getString("id");
				ProductDetails pd = this.productsById.get(id);
				if (pd == null) {
					AppLog.error("AbstractInAppProducts", "Cannot find product with id " + id);
				} else {
					if (product.has("items")) {
						pd.bonus = product.getInt("items");
					}
					if (product.has("price")) {
						pd.price = product.getString("price");
					}
					// Listeners are told about each restored product as it is read.
					this.notifyListeners(pd);
				}
			}
		} catch (JSONException e) {
			AppLog.error("AbstractInAppProducts", "Cannot load data", e);
		}
	}

	// Saves the state in the persistent storage
	protected void savePurchaseState() {
		try {
			JSONObject root = new JSONObject();
			JSONArray products = new JSONArray();
			// Writes one entry per product with its id, count and price. org.json drops a key
			// whose value is null, which is why loadPurchaseState checks has("price").
			for (ProductDetails product : this.productsById.values()) {
				JSONObject productJson = new JSONObject();
				productJson.put("id", product.title);
				productJson.put("items", product.bonus);
				productJson.put("price", product.price);
				products.put(productJson);
			}
			root.put("products", products);
			// The whole catalogue is rewritten on every save under the same preference key that
			// loadPurchaseState reads.
			Prefs.save(root.toString(), "stat.prod");
		} catch (JSONException e) {
			AppLog.error("AbstractInAppProducts", "Problem saving data", e);
		}
	}

	/**
	 * Replays every known product to the new listener at once, so it does not depend on when
	 * loading happened. Adding the same listener twice makes it receive each later notification
	 * twice.
	 */
	public void addListener(ProductListener listener) {
		this.listeners.add(listener);
		for (ProductDetails pd : this.productsById.values()) {
			listener.onProductLoaded(pd);
		}
	}

	public void removeListener(ProductListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Common path for count changes from purchases: it persists first and then notifies listeners
	 * with the updated product.
	 */
	protected void setItems(ProductDetails pd, int newBonus) {
		pd.bonus = newBonus;
		this.savePurchaseState();
		this.notifyListeners(pd);
	}
	
	protected void notifyListeners(ProductDetails pd) {
		for (ProductListener pl : this.listeners) {
			pl.onProductLoaded(pd);
		}
	}

	/**
	 * Posts a serialized local alert message through the app with a duration of 0.
	 */
	protected void showConnectionError() {
		CardApp.logWithDuration(LocalMessageFactory
				.createTextMessage("alert", "problem_contacting_server").serialize(), 0L);
	}

}
