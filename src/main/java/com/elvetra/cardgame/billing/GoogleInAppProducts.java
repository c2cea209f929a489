/*
 * Connects the shared product catalogue to Google Play billing through IabHelper, using each
 * product's priceText as its Google SKU. onCreate loads the catalogue, builds the helper and
 * starts setup. GoogleSetupListener then queries the inventory, and GoogleInventoryListener
 * applies owned purchases and prices before finally setting setupDone. The three listener objects
 * share this instance's helper, catalogue and flags. Each purchase carries a payload derived from
 * the package name, and verifyPurchase checks it on return.
 */
package com.elvetra.cardgame.billing;

import android.app.Activity;
import android.content.Intent;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.billing.google.IabHelper;
import com.elvetra.cardgame.billing.google.OnConsumeFinishedListener;
import com.elvetra.cardgame.billing.google.OnIabPurchaseFinishedListener;
import com.elvetra.cardgame.billing.google.Purchase;
import com.elvetra.cardgame.billing.google.QueryInventoryFinishedListener;
import com.elvetra.cardgame.gui.util.ResourceReader;
import com.elvetra.cardgame.util.ByteCodec;

import java.nio.charset.Charset;

public class GoogleInAppProducts extends AbstractInAppProducts {
	
	private static final Charset utf8 = Charset.forName("UTF-8");
	
	/**
	 * False until the inventory query succeeds; isReady and purchase both depend on it.
	 */
	boolean setupDone = false;
	/**
	 * The listeners return early when this is null.
	 */
	IabHelper billingHelper;
	QueryInventoryFinishedListener inventoryListener = new GoogleInventoryListener(this);
	OnConsumeFinishedListener consumeListener = new GoogleConsumeListener(this);
	OnIabPurchaseFinishedListener purchaseListener = new GooglePurchaseListener(this);

	@Override
	public void purchase(String kind) {
		// Find the product and start the purchase flow
		ProductDetails pd = this.productsById.get(kind);
		// Nothing starts unless the product exists, an activity is showing and setup has finished.
		if (pd != null && CardApp.getCurrentActivity() != null && this.setupDone) {
			this.billingHelper.launchPurchaseFlow(
					CardApp.getCurrentActivity(),
					pd.priceText,
					191007,
					this.purchaseListener,
					this.getExpectedPayload());
		}
	}

	@Override
	public void onCreate(Activity form) {
		super.onCreate(form);
		// Initializing billing subsystem; the public key is stored encrypted in a raw resource
		String base64EncodedPublicKey = ByteCodec.decrypt(ResourceReader.readRaw(CardApp.getInstance(), RawIds.benc), 
				new String(ByteCodec.extractBytes(CardApp.keyBytes, 256, 29)),
				ByteCodec.extractBytes(CardApp.keyBytes, 8, 67),
				ByteCodec.extractBytes(CardApp.keyBytes, 16, 31));
        this.billingHelper = new IabHelper(form, base64EncodedPublicKey);
        this.billingHelper.enableDebugLogging(false);
        // Reset so that purchases wait for the new setup and inventory query to complete.
        this.setupDone = false;
        startSetup();
	}
	
	@Override
    public void onPause() {
    }

	private void startSetup() {
		// Setup is asynchronous; GoogleSetupListener continues the chain when it finishes.
		this.billingHelper.startSetup(new GoogleSetupListener(this));
	}	

	@Override
	public void onResume() {
        if (this.billingHelper != null) {
            this.billingHelper.dispose();
            this.billingHelper = null;
        }
	}

	/**
	 * Forwards the activity result to the helper, which decides whether it belongs to the purchase
	 * flow.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return this.billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Linear search on priceText; returns null for a null SKU or when nothing matches.
	 */
	final ProductDetails findProductBySku(String sku) {
		if (sku != null) {
			for (ProductDetails pd : this.productsById.values()) {
				if (sku.equals(pd.priceText)) {
					return pd;
				}
			}
		}
		return null;
	}

	/**
	 * Accepts a purchase only when its payload has the same UTF-8 bytes as getExpectedPayload. A
	 * null purchase or payload, a different length or any differing byte returns false.
	 */
	boolean verifyPurchase(Purchase p) {
		// Verifying that the purchase was made from the correct origin
        if (p == null || p.getDeveloperPayload() == null) {
        	return false;
        }
        String expectedPayload = this.getExpectedPayload();
        byte[] payloadBytes = p.getDeveloperPayload().getBytes(utf8);
        byte[] expectedBytes = expectedPayload.getBytes(utf8);
        if (payloadBytes.length != expectedBytes.length) {
        	return false;
        }
        for (int i = 0; i < expectedBytes.length; i++) {
        	int delta = payloadBytes[i] - expectedBytes[i];
        	if (delta != 0) {
        		return false;
        	}
        }
        return true;
    }

	/**
	 * XORs each UTF-8 byte of the package name with the byte of CardApp.keyBytes at the same
	 * index, so keyBytes must be at least that long. The same result is sent with each purchase
	 * and compared in verifyPurchase.
	 */
	private String getExpectedPayload() {
		byte[] data = CardApp.getInstance().getPackageName().getBytes(utf8);
		for (int i = 0; i < data.length; i++) {
			int b = data[i];
			b ^= CardApp.keyBytes[i];
			data[i] = (byte)b;
		}

		String expectedPayload = new String(data, utf8);
		return expectedPayload;
	}

	@Override
	public boolean isReady() {
		return this.setupDone;
	}

}
