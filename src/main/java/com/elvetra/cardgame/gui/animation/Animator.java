package com.elvetra.cardgame.gui.animation;

import android.os.Handler;
import android.os.Looper;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.table.AnimationTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the queued steps, once per frame from the renderer. Steps may be added from any thread;
 * listeners are called on the main thread.
 */
public class Animator {
	/**
	 * Guarded by this: add may run on any thread, update on the renderer's.
	 */
	private final List<CardAnimation> queued = new ArrayList<CardAnimation>();
	private final List<CardAnimation> running = new ArrayList<CardAnimation>();
	private Handler handler;

	public synchronized void add(CardAnimation animation) {
		queued.add(animation);
	}

	/**
	 * Drops the queued and running steps of a target without calling their listeners.
	 */
	public synchronized void cancel(AnimationTarget target) {
		// The target keeps whatever pose the last applied frame gave it.
		removeFor(queued, target);
		removeFor(running, target);
	}

	private static void removeFor(List<CardAnimation> list, AnimationTarget target) {
		for (Iterator<CardAnimation> it = list.iterator(); it.hasNext();) {
			if (it.next().target == target) {
				it.remove();
			}
		}
	}

	public synchronized void update() {
		long now = Clock.now();
		List<CardAnimation> started = new ArrayList<CardAnimation>();
		for (Iterator<CardAnimation> it = queued.iterator(); it.hasNext();) {
			CardAnimation step = it.next();
			// seenAt fixes the start of a late step. With startDelay 1000 first seen at 1500,
			// startedAt is 1500 and the full duration runs from there.
			if (step.seenAt < 0) {
				step.seenAt = now;
			}
			if (now >= step.startDelay) {
				it.remove();
				step.startedAt = Math.max(step.startDelay, step.seenAt);
				started.add(step);
			}
		}
		// later starts are applied later, so they win over earlier steps of the same target
		for (CardAnimation step : started) {
			int i = running.size();
			// Keeps running sorted by startedAt, with ties after existing steps, so a newer step
			// of the same target is applied last.
			while (i > 0 && running.get(i - 1).startedAt > step.startedAt) {
				i--;
			}
			running.add(i, step);
			// begin sees the pose the previous frame left, since this frame's apply loop runs only
			// afterwards.
			step.begin();
			post(step, true);
		}
		for (Iterator<CardAnimation> it = running.iterator(); it.hasNext();) {
			CardAnimation step = it.next();
			// Zero or negative duration jumps straight to the end pose; 250 ms into a 1000 ms step
			// gives t = 0.25.
			float t = (step.duration <= 0) ? 1f : Math.min(1f, (now - step.startedAt) / (float) step.duration);
			step.apply(Math.max(0f, t));
			if (t >= 1f) {
				it.remove();
				// The end pose is applied before the step leaves the list.
				post(step, false);
			}
		}
	}

	private void post(final CardAnimation step, final boolean start) {
		// Steps without listeners never touch the Handler.
		if (step.listeners.isEmpty()) {
			return;
		}
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Copied, so a listener may add listeners while the list is walked.
				for (AnimationListener listener : new ArrayList<AnimationListener>(step.listeners)) {
					if (start) {
						listener.onAnimationStart(step);
					} else {
						listener.onAnimationEnd(step);
					}
				}
			}
		});
	}
}
