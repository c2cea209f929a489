/*
 * Animation listener that restores player input when its animation ends. It resets the move's row
 * to 0, clears the controller's waiting flag and hides the magic overlay. Nothing happens at
 * animation start.
 */
package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.animation.AnimationListener;
import com.elvetra.cardgame.protocol.move.IndexedMove;

public class PlayerResetListener implements AnimationListener {
	private IndexedMove move;

	public PlayerResetListener(IndexedMove move) {
		this.move = move;
	}

	@Override
	public void onAnimationStart(CardAnimation animation) {
	}

	@Override
	public void onAnimationEnd(CardAnimation animation) {
		move.row = 0;
		CardApp.getController().inputState.waiting = false;
		CardApp.getController().magicOverlay.visible = false;
	}
}
