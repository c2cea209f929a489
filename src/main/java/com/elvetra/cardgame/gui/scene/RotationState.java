package com.elvetra.cardgame.gui.scene;

import com.elvetra.cardgame.gui.table.SeatInfo;

/**
 * The turn marker: the seat it points at, whether it is shown (only while a game runs) and, in the
 * inherited rotation, its yaw.
 */
public class RotationState extends SeatInfo {
	/**
	 * -1 while no seat is on turn; reset() sets it back to -1.
	 */
	public volatile int seat = -1;
	public volatile boolean rotating;
}
