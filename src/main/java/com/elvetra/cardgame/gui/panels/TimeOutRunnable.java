package com.elvetra.cardgame.gui.panels;

/**
 * Ends the turn countdown and empties the bar, showing that the turn is over.
 */
class TimeOutRunnable implements Runnable {
    final RateManager manager;

    TimeOutRunnable(RateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.cancelTimer();
        // The bar view may not exist yet; the timer is cancelled either way.
        if (manager.display != null) {
            manager.display.getLayoutParams().width = 0;
            manager.display.requestLayout();
        }
    }
}
