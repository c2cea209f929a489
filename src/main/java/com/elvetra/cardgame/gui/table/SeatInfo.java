package com.elvetra.cardgame.gui.table;

/**
 * Yaw (degrees) of the seat on turn; animations turn cards toward it.
 */
public class SeatInfo {
	/**
	 * volatile, so a yaw written on one thread is seen by the thread that draws the marker.
	 */
	public volatile float rotation;
}
