package com.elvetra.cardgame.gui.gl;

import com.elvetra.cardgame.gui.scene.RenderState;
import com.elvetra.cardgame.gui.table.TiltView;

/**
 * The tilt layer: hands the sensor tilt to the camera on the GL thread.
 */
public class ViewState {
	public final TiltView tiltView = new TiltView();
	private final RenderState renderState;

	public ViewState(RenderState renderState) {
		this.renderState = renderState;
	}

	public void update() {
		// Cleared before copying, so a tilt arriving meanwhile sets the flag again and is picked
		// up next frame instead of lost.
		if (tiltView.changed) {
			tiltView.changed = false;
			renderState.cameraState.pitchOffset = tiltView.pitchOffset;
			renderState.cameraState.rollOffset = tiltView.rollOffset;
			renderState.cameraState.dirty = true;
		}
	}
}
