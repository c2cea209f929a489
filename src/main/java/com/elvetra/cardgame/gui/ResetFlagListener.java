package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.gui.anim.Animation;
import com.elvetra.cardgame.gui.anim.AnimationListener;

/**
 * Clears the moving flag on a card view when its animation ends; animations with no seat are
 * ignored.
 */
public class ResetFlagListener implements AnimationListener {

	@Override
	public void onStart(Animation animation) {
	}

	@Override
	public void onEnd(Animation animation) {
		if (animation.seat != null) {
			animation.seat.moving = false;
		}
	}

}
