package com.elvetra.cardgame.gui.animation;

import com.elvetra.cardgame.gui.scene.RenderState;

/**
 * Swings the camera: pitch from one angle to another and yaw the short way round to its target.
 */
class CameraAnimation extends CardAnimation {
	final RenderState.CameraState camera;
	float fromPitch, toPitch, toYaw;
	private float fromYaw;

	CameraAnimation(RenderState.CameraState camera) {
		this.camera = camera;
	}

	@Override
	protected void begin() {
		// The start yaw is read when the step starts, so a swing queued behind another begins
		// where that one left off.
		fromYaw = camera.yaw;
	}

	@Override
	protected void apply(float t) {
		// delta lies in [-180, 180): from 350 to 10 it is 20, not -340.
		float delta = ((toYaw - fromYaw) % 360 + 540) % 360 - 180;
		camera.pitch = fromPitch + (toPitch - fromPitch) * t;
		camera.yaw = fromYaw + delta * t;
		camera.dirty = true;
	}
}
