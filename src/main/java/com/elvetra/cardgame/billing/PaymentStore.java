/*
 * Contract for a billing backend: activity lifecycle hooks, a readiness check and purchase by
 * product code.
 */
package com.elvetra.cardgame.billing;

import android.app.Activity;
import android.content.Intent;

public interface PaymentStore {

	boolean isReady();
    void onCreate(Activity activity);
	void onResume();
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
	void onPause();
	void purchase(String productCode);
}
