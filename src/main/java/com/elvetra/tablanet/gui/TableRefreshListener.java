/*
 * When the watched animation ends, re-snaps every card in the scene's bottom area to its computed
 * board pose; throwCardAnimation attaches it to the thrown card.
 */
package com.elvetra.tablanet.gui;

import com.elvetra.cardgame.gui.animation.AnimationListener;
import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.tablanet.gui.animation.Animations;

public class TableRefreshListener implements AnimationListener {
	private TableScene scene;
	
	public TableRefreshListener (TableScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onAnimationStart (CardAnimation animation) { }
	
	@Override
	public void onAnimationEnd (CardAnimation animation) {
		Animations.snapAllToBoard (scene.getBottomArea());
	}
}
