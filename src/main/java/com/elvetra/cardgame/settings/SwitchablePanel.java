/*
 * Panel base type whose subclasses must show or hide a reset control.
 */
package com.elvetra.cardgame.settings;

import com.elvetra.cardgame.ui.Panel;

public abstract class SwitchablePanel extends Panel {
	public abstract void setResetVisible(boolean visible);
}
