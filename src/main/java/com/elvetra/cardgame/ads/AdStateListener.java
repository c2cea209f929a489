/*
 * Callback a component uses to report that its ad state changed.
 */
package com.elvetra.cardgame.ads;

public interface AdStateListener {
	void onAdStateChanged();
}
