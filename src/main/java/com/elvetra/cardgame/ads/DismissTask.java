/*
 * Offers a back press to the owner's interstitial components in list order, stopping at the first
 * one that handles it.
 */
package com.elvetra.cardgame.ads;

class DismissTask implements Runnable {
	final InterstitialManager owner;
	
	DismissTask(InterstitialManager owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		for (InterstitialComponent component : owner.components) {
			if (component.handleBackPressed()) {
				break;
			}
		}
	}
}
