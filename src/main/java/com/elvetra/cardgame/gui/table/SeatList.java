package com.elvetra.cardgame.gui.table;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered pile of card views (a hand, the board, the deck, a trick pile) with the model matrix
 * that places the pile on the table.
 */
public class SeatList {
	/**
	 * The pile's name.
	 */
	public final String name;
	public float[] matrix = new float[16];
	/** camera view times matrix, recomputed by the renderer when the camera changes */
	public float[] worldMatrix = new float[16];
	private final List<SeatView> views = new ArrayList<SeatView>();

	public SeatList(String name) {
		this.name = name;
		// Both matrices start as the identity.
		matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1;
		worldMatrix[0] = worldMatrix[5] = worldMatrix[10] = worldMatrix[15] = 1;
	}

	public int size() {
		return views.size();
	}

	public SeatView get(int index) {
		return views.get(index);
	}

	public int indexOf(SeatView view) {
		return views.indexOf(view);
	}

	/**
	 * The live backing list.
	 */
	public List<SeatView> getViews() {
		return views;
	}

	/**
	 * Entering a pile clears the view's offsets and angle. The pile's layout sets them again.
	 */
	public void add(SeatView view) {
		resetSlot(view);
		views.add(view);
	}

	/**
	 * Inserts the view at index, clamped to 0..size().
	 */
	public void place(SeatView view, int index) {
		resetSlot(view);
		// For example, index 7 in a pile of 3 appends at 3, and -2 inserts at 0.
		views.add(Math.max(0, Math.min(index, views.size())), view);
	}

	public boolean remove(SeatView view) {
		return views.remove(view);
	}

	public void clear() {
		views.clear();
	}

	/**
	 * @return the first view showing that card code, or null
	 */
	public SeatView find(String code) {
		for (SeatView view : views) {
			if (code != null && code.equals(view.code)) {
				return view;
			}
		}
		return null;
	}

	private static void resetSlot(SeatView view) {
		view.offset[0] = 0;
		view.offset[1] = 0;
		view.offset[2] = 0;
		view.angle = 0;
	}
}
