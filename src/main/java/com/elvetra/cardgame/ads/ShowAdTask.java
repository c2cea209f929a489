/*
 * Shows an ad from the first component in the owner's list that can show one, and otherwise does
 * nothing.
 */
package com.elvetra.cardgame.ads;

class ShowAdTask implements Runnable {
	final InterstitialManager owner;
	
	ShowAdTask(InterstitialManager owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		for (InterstitialComponent component : owner.components) {
			if (component.canShow()) {
				component.show();
				break;
			}
		}
	}
}
