/*
 * Drives RateManager's countdown bar, shrinking and recoloring the display view on each tick and
 * recording each of the last seven seconds once with the resource cache. In single player, or
 * without a seat, it turns the manager off instead.
 */
package com.elvetra.cardgame.gui.panels;

import android.os.CountDownTimer;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.Clock;

class TimeoutCountDown extends CountDownTimer {
    final RateManager manager;
    final long totalMillis;

    /**
     * One flag per second from 0 to 6, so each of those seconds is recorded once even though
     * several ticks fall within a second.
     */
    boolean[] warned = new boolean[7];

    TimeoutCountDown(RateManager manager, long millisInFuture, long countDownInterval, long totalMillis) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.totalMillis = totalMillis;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //Disable in single player or when the player has no seat
        if (CardApp.getInstance().singlePlayer
                || CardApp.getController().getTableState().ownSeat == null) {
            manager.setEnabled(false);
            return;
        }

        //Update Time bar
        int percentage = (int) (millisUntilFinished * 100 / totalMillis);
        // E.g. 15000 ms left of 30000 gives a percentage of 50, so a 400-pixel bar gets a
        // 200-pixel display.
        int total = manager.bar.getWidth();

        //Set color
        manager.display.setBackgroundColor(manager.colorFor(percentage));

        //Set unfilled amount
        manager.display.getLayoutParams().width = total * percentage / 100;

        //Allow resize
        manager.display.requestLayout();

        //Record each of the last seconds once
        int secs = (int) (millisUntilFinished / 1000);
        if (secs < warned.length && !warned[secs]) {
            CardApp.getResourceCache().recordCountdown(Clock.now());

            warned[secs] = true;
        }
    }

    @Override
    public void onFinish() {
    }
}
