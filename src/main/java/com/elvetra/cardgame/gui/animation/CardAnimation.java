package com.elvetra.cardgame.gui.animation;

import com.elvetra.cardgame.gui.table.AnimationTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * One timed step: moves its target from the pose it has when the step starts to the end matrix.
 * startDelay is an absolute Clock time; a time already past when the Animator first sees the step
 * means "start now".
 */
public class CardAnimation {
	public AnimationTarget target;
	public long startDelay;
	public long duration;

	private final float[] endMatrix = new float[16];
	/**
	 * null means a straight path; set only through setViaMatrix.
	 */
	private float[] viaMatrix;
	protected final float[] startMatrix = new float[16];
	final List<AnimationListener> listeners = new ArrayList<AnimationListener>();

	/** first frame time the Animator saw this step, -1 before */
	long seenAt = -1;
	/** effective start time */
	long startedAt;

	public CardAnimation() {
		// Identity at first, so a step whose matrix is never set moves its target to the origin,
		// unrotated.
		endMatrix[0] = endMatrix[5] = endMatrix[10] = endMatrix[15] = 1;
	}

	/**
	 * Copies m into this step's end matrix.
	 */
	public void setMatrix(float[] m) {
		System.arraycopy(m, 0, endMatrix, 0, 16);
	}

	public float[] getMatrix() {
		// Returns the live array; writing to it changes the end pose.
		return endMatrix;
	}

	/**
	 * Copies an intermediate pose the path passes through at half time.
	 */
	public void setViaMatrix(float[] m) {
		// A fresh array on each call, so the caller may reuse m afterwards.
		viaMatrix = new float[16];
		System.arraycopy(m, 0, viaMatrix, 0, 16);
	}

	public void addListener(AnimationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Called when the step starts: captures the start pose.
	 */
	protected void begin() {
		if (target != null) {
			// Without a target, begin and apply do nothing; CameraAnimation overrides both.
			System.arraycopy(target.matrix, 0, startMatrix, 0, 16);
		}
	}

	/**
	 * Writes the pose at progress t (0..1) into the target's matrix.
	 */
	protected void apply(float t) {
		if (target == null) {
			return;
		}
		float[] out = new float[16];
		if (viaMatrix == null) {
			interpolate(startMatrix, endMatrix, t, out);
		} else if (t < 0.5f) {
			// Each half of a via path runs at double speed: t = 0.25 is halfway to the via pose.
			interpolate(startMatrix, viaMatrix, t * 2, out);
		} else {
			interpolate(viaMatrix, endMatrix, (t - 0.5f) * 2, out);
		}
		System.arraycopy(out, 0, target.matrix, 0, 16);
	}

	/**
	 * Element-wise interpolation with the rotation columns made orthonormal again.
	 */
	static void interpolate(float[] a, float[] b, float t, float[] out) {
		for (int i = 0; i < 16; i++) {
			// A plain lerp shrinks the rotation axes. Halfway between x facing +x and +y it gives
			// (0.5, 0.5, 0), of length 0.71, which the steps below rescale.
			out[i] = a[i] + (b[i] - a[i]) * t;
		}
		// x axis
		float len = (float) Math.sqrt(out[0] * out[0] + out[1] * out[1] + out[2] * out[2]);
		// y axis made perpendicular to x
		float d = out[4] * out[0] + out[5] * out[1] + out[6] * out[2];
		if (len > 1e-4f) {
			// Dividing by len squared projects y onto x without normalising x first.
			d /= len * len;
		}
		float yx = out[4] - d * out[0], yy = out[5] - d * out[1], yz = out[6] - d * out[2];
		float leny = (float) Math.sqrt(yx * yx + yy * yy + yz * yz);
		// Only the first 12 entries, the three axes, come from the nearer end; the translation at
		// 12..14 stays blended.
		if (len < 1e-4f || leny < 1e-4f) {
			// opposite orientations: no meaningful blend, take the nearer end's rotation
			float[] near = (t < 0.5f) ? a : b;
			for (int i = 0; i < 12; i++) {
				out[i] = near[i];
			}
			return;
		}
		out[0] /= len;
		out[1] /= len;
		out[2] /= len;
		out[4] = yx / leny;
		out[5] = yy / leny;
		out[6] = yz / leny;
		// z = x cross y
		out[8] = out[1] * out[6] - out[2] * out[5];
		out[9] = out[2] * out[4] - out[0] * out[6];
		out[10] = out[0] * out[5] - out[1] * out[4];
	}
}
