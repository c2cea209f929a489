package com.elvetra.cardgame.ads;

class ShowAdTask implements Runnable {
	final AdManager2 owner;
	
	ShowAdTask(AdManager2 o) {
		owner = o;
	}
	@Override
	public void run() {
		// Only the first component able to show is used, so at most one ad appears per run.
		for (AdComponent2 component : owner.components) {
			if (component.canShow()) {
				component.show();
				break;
			}
		}
	}
}
