package com.elvetra.cardgame.gui.panels;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.util.RechargeCounter;

/**
 * Counted action with a cool-down that can be topped up with bonuses.
 */
public class TimedAction {
    private boolean finished;
    private String name;

    private long durationMillis;
    private RechargeCounter timer;

    /**
     * Charges are kept under "timed_" + name and recharge over durationMillis.
     */
    public TimedAction(String name, int count, long durationMillis) {
        this.name = name;
        this.durationMillis = durationMillis;
        timer = new RechargeCounter("timed_" + name, count, durationMillis);
    }

    private int getBonusCount() {
        return CardApp.getInstance().socialService.getItems(name);
    }

    private void consumeBonus() {
        CardApp.getInstance().socialService.consume(name);
    }

    /**
     * @return remaining count
     */
    public int remaining() {
        // Includes social bonuses on top of timer charges.
        return timer.getCount() + getBonusCount();
    }

    /**
     * Spends a timer charge while one is left, otherwise a bonus. Marks the action finished for
     * the next consumeFinished().
     */
    public void start() {
        if (timer.getCount() > 0) {
            timer.consume();
        } else {
            consumeBonus();
        }

        finished = true;
    }

    public boolean consumeFinished() {
        // Non-short-circuit |, so rechargeIfDue() runs even when finished is already true.
        boolean wasFinished = timer.rechargeIfDue() | finished;
        finished = false; //we always clean on get

        return wasFinished;
    }

    /**
     * @return duration minus the time since the last recharge, -1 if the timer is not running
     */
    public long elapsed() {
        // For example, duration 60000 with 15000 since recharge -> 45000. A result of 0 or less
        // returns -1.
        long elapsed = timer.getTimeSinceRecharge();
        if (elapsed > 0) {
            return durationMillis - elapsed;
        }

        return -1;
    }

    public String getName() {
        return name;
    }
}
