/*
 * Contract for one banner ad source that a container attaches, toggles, destroys and polls.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdComponent {
	
	void attach(Activity activity, ViewGroup adContainer);
	void show();
	void hide();
	void destroy();
	boolean shouldShow();
}
