package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.gui.panels.TimedAction;

public class SpyCardsItem extends TimedAction {
	public SpyCardsItem() {
		// Arguments as the TimedAction constructor defines them; 1800000 ms is 30 minutes.
		super("spy_cards", 2, 1800000L);
	}
}
