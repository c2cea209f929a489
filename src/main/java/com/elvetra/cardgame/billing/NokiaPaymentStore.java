/*
 * Connects the game's product catalog to the Npay billing client. onCreate copies each product
 * from productsById into the shared ProductRegistry, and onPause(Activity) creates or reconnects
 * the NpayClient. purchase starts the client's purchase flow only for a known product code, with a
 * current activity and a connected client. The outcome returns through onActivityResult, which
 * parses the purchase record, attaches it to the registry entry for its SKU and hands verification
 * and crediting to a ProductPurchaseTask. The store callbacks onStoreReady and onStoreChanged push
 * every product to the listeners.
 */
package com.elvetra.cardgame.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.billing.npay.NpayClient;
import com.elvetra.cardgame.billing.npay.NpayListener;
import com.elvetra.cardgame.billing.npay.ProductEntry;
import com.elvetra.cardgame.billing.npay.ProductRegistry;
import com.elvetra.cardgame.billing.npay.ProductType;
import com.elvetra.cardgame.billing.npay.PurchaseRecord;
import com.elvetra.cardgame.common.log.AppLog;

import java.security.GeneralSecurityException;

public class NokiaPaymentStore extends AbstractInAppProducts implements NpayListener {
	private static final String TAG = "NokiaInAppProducts";

	NpayClient payClient = null;

	/**
	 * Returns silently for an unknown code, no current activity or an unconnected client;
	 * exceptions thrown by the client are logged, not rethrown.
	 */
	public void purchase(String productCode) {
		ProductDetails product = productsById.get(productCode);
		if(product == null) {
			return;
		}
		Activity activity = CardApp.getCurrentActivity();
		if(activity == null) {
			return;
		}
		if (!isReady()) {
			return;
		}
		try {

			payClient.purchase(CardApp.getCurrentActivity(), product.sku);
			
		} catch (Exception e) {
			AppLog.error(TAG, "Problem", e);
		}
	}
	
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// register all products with the store module
		ProductRegistry.entriesBySku.clear();
		// Both registry collections are emptied first, so a repeated onCreate keeps no entries
		// from earlier calls.
		ProductRegistry.entries.clear();
		for (ProductDetails pd : productsById.values()) {
			// Consumable products register as CONSUMABLE and all others as NON_CONSUMABLE; the
			// title fills both name arguments.
			ProductRegistry.register(new ProductEntry(pd.sku, pd.title, pd.title, pd.consumable ? ProductType.CONSUMABLE : ProductType.NON_CONSUMABLE));			
		}

	}

	
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		// The client is built on the first call and afterwards only reconnected when its connected
		// flag is false; a GeneralSecurityException is logged, not rethrown.
		try {
			if (payClient != null) {
				if (!payClient.connected)
					payClient.connect(activity);
			} else {
				payClient = new NpayClient(activity, this);
				payClient.connect(activity);
				AppLog.info(TAG,
						"Npay initialization SUCCESS, waiting for service connection");
			}
		} catch (GeneralSecurityException gse) {
			AppLog.error(TAG, "Npay initialization FAILED: " + gse.getMessage(), gse);
		}

	}

	// disconnect when done
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		payClient.disconnect();
	}


	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any result carrying request code 17438 returns true whatever its outcome; every other
		// request code returns false.
		boolean rc = false;

		// purchase responses arrive with this request code
		if (17438 == requestCode) {

			if (resultCode == Activity.RESULT_OK) {
				// the store's response code, -100 when it is missing
				int responseCode = intent
						.getIntExtra("RESPONSE_CODE",
								-100);

				try {
					switch (responseCode) {

					case 0:

						// On response 0 with purchase data, the parsed record is stored on the
						// registry entry for its SKU, the client's purchase state is reset, and
						// verification runs in a ProductPurchaseTask.
						if (intent.getStringExtra("INAPP_PURCHASE_DATA") != null) {
							PurchaseRecord bir = new PurchaseRecord(
									intent.getStringExtra("INAPP_PURCHASE_DATA"));

							payClient.setPurchaseState("NOTINPROGRESS");
							ProductEntry entry = ProductRegistry.entriesBySku.get(bir.getSku());
							entry.setRecord(bir);

							ProductDetails product = findProduct(bir.getSku());
							new ProductPurchaseTask(this, product, entry).execute();
						}

						break;
					case 1:
						Log.i(TAG, "User canceled purchase dialog");
						break;
					case 7:
						Log.i(TAG, " User already bought the item");

						// Only the client is flagged here; no items are credited.
						payClient.setAlreadyBought(true);
						break;
					default:
						Log.i(TAG, "Purchase failed: " + responseCode);
					}

				} catch (Exception e) {
					Log.i(TAG, "Exception while parsing payment response: "
							+ e.getMessage());
					e.printStackTrace();
				}

			}

			rc = true;
		}

		return rc;
	}
	
	/**
	 * Linear search, because productsById is keyed by product code rather than SKU; a null or
	 * unknown SKU gives null.
	 */
	private ProductDetails findProduct(String sku) {

		if (sku != null) {
			for(ProductDetails pd : productsById.values() ) {
				if (sku.equals(pd.sku)) {
					return pd;
				}
			}
		}

		return null;
	}
	
	@Override
	public boolean isReady() {
		// purchase relies on this check, so nothing is bought before a client exists and reports a
		// connection.
		return (payClient!=null && payClient.isConnected());
	}
	

	@Override
	public void onStoreReady() {
		syncProducts();
	}

	@Override
	public void onStoreChanged() {
		syncProducts();
	}
	

	/**
	 * Notifies listeners once per product, whatever that product's state.
	 */
	private void syncProducts() {
		for(ProductDetails pd : productsById.values()) {
			notifyListeners(pd);
		}
	}

}
