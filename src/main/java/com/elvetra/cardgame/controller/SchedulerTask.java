package com.elvetra.cardgame.controller;

import android.os.SystemClock;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.table.TableState;

/**
 * Runs on the UI thread and starts a countdown that ends 200 ms before endTime, which is an
 * absolute end time. A time already past gives a zero countdown. A countdown ends more than one
 * tick after that of a move that arrived earlier, so each move's state is applied after the states
 * before it: a countdown finishes on one of its ticks, and a tick that is handled late can finish
 * it up to a tick ahead of a countdown that ends just before it.
 */
class SchedulerTask implements Runnable {
	/** The countdown's tick, which is also the least gap between the ends of two countdowns. */
	private static final long TICK = 100L;

	final BaseGameHandler owner;
	final long endTime;
	final String message;

	SchedulerTask(BaseGameHandler owner, String message, long endTime) {
		this.owner = owner;
		this.message = message;
		this.endTime = endTime;
	}

	@Override
	public void run() {
		TableState gameState = owner.getView().getTableGui().getTableState();
		int seat = gameState.getTurnSeat(message);
		int direction = gameState.getTurnDirection(message);
		// Example: endTime = now + 1500 gives a 1300 ms countdown ticking every 100 ms.
		long now = SystemClock.elapsedRealtime();
		long duration = Math.max(Math.max(endTime - Clock.now() - 200L, 0L), owner.lastCountdownEnd + TICK + 1 - now);
		owner.lastCountdownEnd = now + duration;
		new CountdownTimer(this, duration, TICK, seat, direction, gameState).start();
	}
}
