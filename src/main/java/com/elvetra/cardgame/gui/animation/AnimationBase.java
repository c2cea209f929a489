package com.elvetra.cardgame.gui.animation;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.ResetFlagListener;
import com.elvetra.cardgame.gui.scene.RenderState;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;

import java.util.HashSet;
import java.util.Set;

/**
 * Builders of the generic table animations. Times are absolute Clock milliseconds. The built steps
 * are not queued, except by the two camera builders.
 */
public class AnimationBase {
	/** length of a camera swing */
	protected static final long CAMERA_DURATION = 1000;
	/** how long spied hands stay face up */
	protected static final long SPY_DURATION = 4000;

	protected AnimationBase() {
	}

	/**
	 * Moves every view of the list, in list order, to its resting slot. A hand is laid out again
	 * first.
	 */
	public static AnimationSequence collectAnimation(GuiController gc, SeatList list, long duration, long start) {
		return collect(gc, list, duration, start, false);
	}

	/**
	 * skipMoving leaves views that are already in flight to their own steps; only collectAll sets
	 * it.
	 */
	private static AnimationSequence collect(GuiController gc, SeatList list, long duration, long start,
			boolean skipMoving) {
		// Seat lists are numbered from 0 until getSeatList returns null. The hand is refreshed
		// under every index it appears at, before getSlotMatrix is read below.
		for (int i = 0; gc.getSeatList(i) != null; i++) {
			if (gc.getSeatList(i) == list) {
				gc.refreshHand(list, i);
			}
		}
		AnimationSequence result = new AnimationSequence();
		for (SeatView view : list.getViews()) {
			if (skipMoving && view.moving) {
				continue;
			}
			CardAnimation step = new CardAnimation();
			step.target = view;
			step.startDelay = start;
			step.duration = duration;
			step.setMatrix(gc.getSlotMatrix(list, view));
			step.addListener(new ResetFlagListener());
			result.steps.add(step);
		}
		// All steps share one start and duration, so the sequence ends at start + duration, even
		// when the list has no views.
		result.endTime = start + duration;
		return result;
	}

	public static AnimationSequence handAnimation(GuiController gc, SeatList list, long duration) {
		return collectAnimation(gc, list, duration, Clock.now());
	}

	/**
	 * Puts every view that is in no pile into the deck, then moves all piles' views to their slots;
	 * views that are already moving keep their own steps.
	 */
	public static AnimationSequence collectAll(GuiController gc) {
		Set<SeatView> placed = new HashSet<SeatView>();
		// Every view in any pile is gathered first, so only views outside all piles go to the
		// deck.
		for (SeatList list : gc.seatLists.values()) {
			placed.addAll(list.getViews());
		}
		for (SeatView view : gc.seatViews.values()) {
			if (!placed.contains(view)) {
				// Every view belongs to some list before any step is built.
				gc.getDeckArea().add(view);
			}
		}
		long now = Clock.now();
		AnimationSequence result = new AnimationSequence();
		for (SeatList list : gc.seatLists.values()) {
			// Every pile starts at the same now and lasts 400 ms, so endTime is now + 400 whatever
			// the number of piles.
			result.steps.addAll(collect(gc, list, 400, now, true).steps);
		}
		result.endTime = now + 400;
		return result;
	}

	/**
	 * Swings the camera down to the seat just taken (angles from the camera state).
	 */
	public static AnimationSequence seatOnPlace(GuiController gc, int seat) {
		RenderState.CameraState cs = gc.renderState.cameraState;
		// Pitch goes from fromAngle to toAngle and yaw to targetAngle, all read now, when the step
		// is built.
		return swing(gc, cs.fromAngle, cs.toAngle, cs.targetAngle);
	}

	/**
	 * Swings the camera from the camera state's angles to the given yaw.
	 */
	public static AnimationSequence rotateTo(GuiController gc, float yaw) {
		RenderState.CameraState cs = gc.renderState.cameraState;
		return swing(gc, cs.fromAngle, cs.toAngle, yaw);
	}

	private static AnimationSequence swing(GuiController gc, float fromPitch, float toPitch, float yaw) {
		CameraAnimation step = new CameraAnimation(gc.renderState.cameraState);
		step.fromPitch = fromPitch;
		step.toPitch = toPitch;
		step.toYaw = yaw;
		step.startDelay = Clock.now();
		step.duration = CAMERA_DURATION;
		// Only the camera builders queue their step here; callers must not add it to the animator
		// again.
		gc.renderState.animator.add(step);
		AnimationSequence result = new AnimationSequence();
		result.steps.add(step);
		result.endTime = step.startDelay + step.duration;
		return result;
	}

	/**
	 * The reveal window of a spy: the spied hands stay face up until endTime.
	 */
	public static AnimationSequence spyBatch(GuiController gc, int spyIndex, long now) {
		AnimationSequence result = new AnimationSequence();
		// The sequence holds no steps, only the end of the reveal window: now + 4000 ms.
		result.endTime = now + SPY_DURATION;
		return result;
	}
}
