package com.elvetra.cardgame.gui.table;

/**
 * Anything an animation moves: a model matrix in table space (identity at start) and a visibility
 * flag. Animations write the matrix on the GL thread; the renderer reads it there.
 */
public class AnimationTarget {
	public float[] matrix = new float[16];
	public volatile boolean visible = true;

	/**
	 * Starts as the identity: ones on the diagonal of the column-major 4x4.
	 */
	public AnimationTarget() {
		matrix[0] = 1;
		matrix[5] = 1;
		matrix[10] = 1;
		matrix[15] = 1;
	}
}
