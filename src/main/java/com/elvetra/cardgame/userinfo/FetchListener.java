package com.elvetra.cardgame.userinfo;

/**
 * Told on the UI thread when the remote info fetch has finished.
 */
public interface FetchListener {
	/**
	 * loaded on result is true only once applyJson has run on it.
	 */
	void onFetched(EventBus result);
}
