package com.elvetra.cardgame.ads.menu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps a slid-out ad hidden once its animation ends. The translation is not kept after the
 * animation, so without this the ad would jump back into place until update removes it.
 */
class SlideOutListener implements Animation.AnimationListener {
	final AdRotator owner;

	SlideOutListener(AdRotator rotator) {
		this.owner = rotator;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The view can be cleared before the animation ends, so null is checked.
		if (owner.adView != null) {
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			owner.adView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
