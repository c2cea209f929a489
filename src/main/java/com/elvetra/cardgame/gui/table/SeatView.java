package com.elvetra.cardgame.gui.table;

/**
 * One card view of the table. code is the card it shows (e.g. "C10"), or null while unknown;
 * offset and angle place it inside its pile (see GuiController.getSlotMatrix).
 */
public class SeatView extends AnimationTarget {
	/**
	 * Stays set across reset().
	 */
	public String code;
	/** face down */
	public volatile boolean hidden;
	public volatile boolean locked;
	/** an animation owns the view; cleared by ResetFlagListener */
	public volatile boolean moving;
	/** own card that may be played now */
	public volatile boolean enabled;
	/** board card chosen for a take */
	public volatile boolean selected;
	public volatile boolean moved;
	public volatile boolean onBoard;
	public float[] offset = new float[3];
	/**
	 * Degrees about the card's normal.
	 */
	public float angle;
}
