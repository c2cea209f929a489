package com.elvetra.cardgame.ui;

/**
 * The screens of the main activity. All but HOME live inside the cockpit frame, and the cockpit
 * ones are paged through in this order.
 */
public enum Destination {
	/**
	 * Declaration order is the paging order of the cockpit pages; reordering changes the paging.
	 */
	HOME(false, true),
	GAME_PANEL(true, true),
	MULTIPLAYER(true, true),
	SCORES(true, true),
	SETTINGS(true, true),
	// No Facebook SDK in this build, so its page is never offered.
	FACEBOOK(true, false);

	private final boolean inCockpit;
	private final boolean enabled;

	Destination(boolean inCockpit, boolean enabled) {
		this.inCockpit = inCockpit;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isInCockpit() {
		return inCockpit;
	}
}
