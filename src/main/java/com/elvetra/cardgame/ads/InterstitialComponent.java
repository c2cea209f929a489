/*
 * Contract for one interstitial ad source that the manager tries in order.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;

public interface InterstitialComponent {
	boolean handleBackPressed();
	void attach(Activity activity);
	void show();
	boolean canShow();
}
