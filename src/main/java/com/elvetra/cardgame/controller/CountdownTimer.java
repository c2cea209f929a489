/*
 * Counts down a scheduled move on the UI thread, with its duration, tick and target seat and
 * direction set by SchedulerTask; when it finishes, the move's token goes to the handler.
 */
package com.elvetra.cardgame.controller;

import android.os.CountDownTimer;

import com.elvetra.cardgame.gui.table.TableState;

/**
 * Rotates toward seat, turning in direction, once less than 800 ms remain, then runs the
 * handler's message and refreshes.
 */
class CountdownTimer extends CountDownTimer {
	final SchedulerTask owner;
	final int seat;
	final int direction;
	final TableState gameState;

	CountdownTimer(SchedulerTask owner, long duration, long tick, int seat, int direction, TableState gameState) {
		super(duration, tick);
		this.owner = owner;
		this.seat = seat;
		this.direction = direction;
		this.gameState = gameState;

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// This runs on each tick under 800 ms, so rotateToSeat can be called several times.
		if (millisUntilFinished < 800L) {
			owner.owner.getView().rotateToSeat(seat, direction);
		}
	}

	@Override
	public void onFinish() {
		// The token is handled first, then the view refreshes. Only a running game refreshes and
		// restarts the rate timer.
		owner.owner.handleMessage(owner.message);
		owner.owner.getView().refreshView();
		if (gameState.running) {
			owner.owner.refreshViewAndRestart();
		}
	}
}
