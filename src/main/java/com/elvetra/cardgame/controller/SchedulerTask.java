package com.elvetra.cardgame.controller;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.table.TableState;

/**
 * Runs on the UI thread and starts a countdown that ends 200 ms before delay, which is an absolute
 * end time. A time already past gives a zero countdown.
 */
class SchedulerTask implements Runnable {
	final BaseGameHandler owner;
	final long delay;
	final String message;

	SchedulerTask(BaseGameHandler owner, String message, long delay) {
		this.owner = owner;
		this.message = message;
		this.delay = delay;
	}

	@Override
	public void run() {
		TableState gameState = owner.getView().getGameState().getTableState();
		int firstIndex = gameState.firstIndexOf(message);
		int secondIndex = gameState.secondIndexOf(message);
		// Example: delay = now + 1500 gives a 1300 ms countdown ticking every 100 ms.
		long duration = Math.max(delay - Clock.now() - 200L, 0L);
		new CountdownTimer(this, duration, 100L, firstIndex, secondIndex, gameState).start();
	}
}
