package com.elvetra.cardgame.ads;

import android.app.Activity;

import com.elvetra.cardgame.CardApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the interstitial components and runs all ad work on the current activity's UI thread.
 */
public class InterstitialManager implements AdStateListener {

	/**
	 * The list order is the priority order for showing and for back presses.
	 */
	List<InterstitialComponent> components = new ArrayList<InterstitialComponent>();
	
	public InterstitialManager() {
		// Components are tried in this order
		components.add(new AmazonInterstitial(this));
		components.add(new AdMobInterstitial(this));
	}
	
	/**
	 * Each component gets the same activity, in list order.
	 */
	public void attachAll(Activity activity) {
		for (InterstitialComponent component : components) {
			component.attach(activity);
		}
	}
	
	public void dispatchBackPressed() {
		if (CardApp.getCurrentActivity() != null) {
			// Does nothing when no activity is current, so a back press with no activity is
			// dropped.
			CardApp.getCurrentActivity().runOnUiThread(new DismissTask(this));
		}
	}

	public void maybeShowAd() {
		// About 40 percent of the time, show an ad from the first component that can show one
		double value = Math.random();
		// Math.random is in [0,1), so this passes for values above 0.6, roughly 40 percent of
		// calls.
		if (value > 0.6) {
			if (CardApp.getCurrentActivity() != null) {
				// Showing is posted to the UI thread because views may only be touched there.
				CardApp.getCurrentActivity().runOnUiThread(new ShowAdTask(this));
			}
		}
	}

	/**
	 * Called by components when their ad state changes
	 */
	@Override
	public void onAdStateChanged() {
		// Every state change gets a fresh random chance, so a ready ad is not guaranteed to be
		// shown.
		maybeShowAd();
	}
}
