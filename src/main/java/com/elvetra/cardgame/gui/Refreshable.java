/*
 * Callback that CardRenderer invokes after laying the table out again on a surface size change.
 */
package com.elvetra.cardgame.gui;

public interface Refreshable {
	public void refresh();
}
