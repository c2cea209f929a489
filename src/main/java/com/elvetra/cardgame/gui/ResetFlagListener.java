/*
 * Clears the moving flag that dealing sets on a card view once that view's animation ends;
 * animations whose target is not a SeatView are ignored.
 */
package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.animation.AnimationListener;
import com.elvetra.cardgame.gui.table.SeatView;

public class ResetFlagListener implements AnimationListener {

	@Override
	public void onAnimationStart(CardAnimation animation) {
	}

	@Override
	public void onAnimationEnd(CardAnimation animation) {
		if (animation.target instanceof SeatView) {
			((SeatView) animation.target).moving = false;
		}
	}

}
