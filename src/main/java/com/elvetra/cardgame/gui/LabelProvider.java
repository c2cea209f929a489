/*
 * Supplies a text label for a seat index.
 */
package com.elvetra.cardgame.gui;

public interface LabelProvider {
	public String getLabel(int seat);
}
