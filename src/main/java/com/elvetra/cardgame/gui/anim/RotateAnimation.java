package com.elvetra.cardgame.gui.anim;

import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.scene.RotationState;

/**
 * Turns the turn marker from one yaw to another.
 */
public class RotateAnimation extends CardAnimation {
	public RotationState rotation;
	public float fromAngle, toAngle;

	@Override
	protected void apply(float t) {
		// Java % keeps the sign, so the angle lies in (-360, 360), not 0..360.
		rotation.rotation = (fromAngle + (toAngle - fromAngle) * t) % 360;
	}
}
