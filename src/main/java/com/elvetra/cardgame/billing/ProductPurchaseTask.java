/*
 * Verifies a purchase off the UI thread, then credits the player: doInBackground asks the store's
 * NpayClient to check the record's token, and onPostExecute acts on that result on the UI thread.
 */
package com.elvetra.cardgame.billing;

import android.os.AsyncTask;

import com.elvetra.cardgame.billing.npay.ProductEntry;

class ProductPurchaseTask extends AsyncTask<Void, Void, Void> {
	final NokiaPaymentStore store;
	final ProductDetails product;
	final ProductEntry purchase;
	boolean verified = false;
	
	
	ProductPurchaseTask(NokiaPaymentStore store, ProductDetails product, ProductEntry purchase) {
		this.store = store;
		this.product = product;
		this.purchase = purchase;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return verify(params);
	}

	
	
	@Override
	protected void onPostExecute(Void result) {
		deliver(result);
	}



	protected Void verify(Void... params) {
		verified = store.payClient.verifyPurchase(product.sku, purchase.getRecord().getToken());
		return null;
	}



	protected void deliver(Void result) {
		// Verified consumables credit amount plus bonus, e.g. amount 100 and bonus 20 gives 120,
		// then the entry is marked consumed; verified non-consumables are set to 1; a failed check
		// changes nothing.
		if(product.consumable) {
			if(verified) {
				store.setItems(product, product.bonus + product.amount);
				purchase.markConsumed();		
			}
		} else {
			if(verified) {
				store.setItems(product, 1);
			}
			
		}
	}


}
