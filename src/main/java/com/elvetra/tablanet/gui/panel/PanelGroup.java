package com.elvetra.tablanet.gui.panel;

import com.elvetra.cardgame.gui.panel.ChildPanel;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.ui.Panel;

import java.util.List;

/**
 * The in-game panels over the table, bound to the activity's content view; Back closes the first
 * one that has something open.
 */
public class PanelGroup extends Panel {

	private final GuiController table;
	private final List<ChildPanel> panels;

	public PanelGroup(GuiController table, List<ChildPanel> panels) {
		this.table = table;
		this.panels = panels;
		for (int i = 0; i < panels.size(); i++) {
			// Keys follow list order: child0, child1, and so on.
			addChild("child" + i, panels.get(i));
		}
	}

	public boolean closeOpenPanel() {
		// In list order, and only the first open one is closed per Back.
		for (ChildPanel panel : panels) {
			if (panel.isOpen()) {
				panel.close();
				return true;
			}
		}
		return false;
	}
}
