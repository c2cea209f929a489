package com.elvetra.cardgame.gui.util;

/**
 * Small helpers for 4x4 column-major matrices.
 */
public class MatrixUtils {

	/**
	 * Copies an array of any length, not only 16.
	 */
	public static float[] copy(float[] m) {
		float[] result = new float[m.length];
		System.arraycopy(m, 0, result, 0, m.length);
		return result;
	}
}
