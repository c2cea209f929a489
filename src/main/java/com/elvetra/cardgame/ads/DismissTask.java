package com.elvetra.cardgame.ads;

class DismissTask implements Runnable {
	final AdManager2 owner;
	
	DismissTask(AdManager2 o) {
		owner = o;
	}
	@Override
	public void run() {
		// Components are asked in list order, and the first one that handles the press ends the
		// loop.
		for (AdComponent2 component : owner.components) {
			if (component.handleBackPressed()) {
				break;
			}
		}
	}
}
