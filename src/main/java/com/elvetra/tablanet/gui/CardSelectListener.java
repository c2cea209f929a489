/*
 * Defers a selection change until an animation finishes: when the watched animation ends, the
 * scene adds or removes the card from its selection and sets the card's flag.
 */
package com.elvetra.tablanet.gui;

import com.elvetra.cardgame.gui.animation.AnimationListener;
import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.table.SeatView;

public class CardSelectListener implements AnimationListener {
	private TableScene scene;
	private SeatView card;
	private boolean selected;
	
	public CardSelectListener (TableScene scene, SeatView card, boolean selected) {
		this.scene = scene;
		this.card = card;
		this.selected = selected;
	}
	
	@Override
	public void onAnimationStart (CardAnimation animation) { }
	
	@Override
	public void onAnimationEnd (CardAnimation animation) {
		this.scene.setCardSelected (card, selected);
	}
}
