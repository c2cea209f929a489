package com.elvetra.cardgame.gui.panel;

import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.ui.Panel;

/**
 * An in-game panel over the table; one that opens something may be closed with Back.
 */
public abstract class ChildPanel extends Panel {

	protected final GuiController table;

	public ChildPanel(GuiController table) {
		this.table = table;
	}

	/**
	 * By default nothing is open, so Back is not taken here; panels that open something override
	 * both methods.
	 */
	public boolean isOpen() {
		return false;
	}

	public void close() {
	}
}
