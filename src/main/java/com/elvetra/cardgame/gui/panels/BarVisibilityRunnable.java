package com.elvetra.cardgame.gui.panels;

/**
 * Applies the timer bar's enabled flag on the UI thread; a disabled bar also stops its countdown.
 */
class BarVisibilityRunnable implements Runnable {
    final RateManager manager;
    final boolean enabled;

    BarVisibilityRunnable(RateManager manager, boolean enabled) {
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (!enabled) {
            // Cancelled before the visibility update, so a bar disabled here stops counting.
            manager.cancelTimer();
        }
        manager.updateVisibility();
    }
}
