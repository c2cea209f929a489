package com.elvetra.cardgame.gui.table;

/**
 * Camera tilt offsets (degrees) eased by the TiltController from the device orientation; apply()
 * hands them to the GL thread, which reads them in ViewState.update().
 */
public class TiltView {
	public volatile float pitchOffset;
	public volatile float rollOffset;
	public volatile boolean changed;

	/**
	 * Call after writing both offsets. changed tells the GL thread that new values are waiting.
	 */
	public void apply() {
		changed = true;
	}
}
