package com.elvetra.cardgame.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * A move's state is applied after that of the move before it, wherever the countdowns' ticks fall:
 * the looper runs in 70 ms steps, so a tick is handled late, as on a busy UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTaskTest {
	@Test
	public void aMoveAnsweredAtOnceIsAppliedLast() {
		BaseGameHandler handler = CardApp.getInstance().gameController.getGameHandler();
		// the deal gives the turn to seat 1; seat 1's drop, which arrives 140 ms later, to seat 0
		new SchedulerTask(handler, "1:CURRENT_RESULT;0;0;0;0;", Clock.now() + 1230).run();
		// 40 steps of 70 ms is 2800 ms, past both due times.
		for (int i = 0; i < 40; i++) {
			// Two steps in (140 ms), the answer is due at once, long before the deal's 1230 ms.
			if (i == 2) {
				new SchedulerTask(handler, "0:CURRENT_RESULT;0;0;0;0;", Clock.now()).run();
			}
			// the clock moves on first, so every tick due in the step is handled at its end
			ShadowSystemClock.advanceBy(Duration.ofMillis(70));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Seat 0 holds the turn only if the deal's state was applied before the answer's.
		assertEquals(0, CardApp.getController().getTableState().currentPlayer);
	}
}
