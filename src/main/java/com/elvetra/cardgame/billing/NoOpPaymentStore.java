/*
 * Inert store: every hook except onCreate does nothing, onActivityResult claims no result, and
 * isReady is always false, so purchases never start.
 */
package com.elvetra.cardgame.billing;

import android.app.Activity;
import android.content.Intent;

public class NoOpPaymentStore extends AbstractInAppProducts {

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void purchase(String productCode) {
	}

	@Override
	public boolean isReady() {
		return false;
	}
}
