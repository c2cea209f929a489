/*
 * Runs a per-turn countdown bar. startTimer replaces any running TimeoutCountDown, which resizes
 * and recolors the display view on each tick. setEnabled and refresh post BarVisibilityRunnable to
 * show or hide the bar on the UI thread. The enabled flag gates both the countdown and the bar's
 * visibility, and startTimer, refresh and timeOut synchronize on this manager.
 */
package com.elvetra.cardgame.gui.panels;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.CardGuiActivity;

public class RateManager {

    /**
     * The view layout for time bar
     */
    ViewGroup bar;

    View display;

    private CountDownTimer timer;

    private int timeoutSeconds = 30;
    private boolean enabled = false;

    public void bindViews(Activity activity) {
        bar = (ViewGroup) activity.findViewById(ViewIds.timeout_bar);
        display = activity.findViewById(ViewIds.timeout_display);

        updateVisibility();
    }

    public synchronized void startTimer() {
        if (enabled) {
            // 30 seconds gives 30000 ms. The countdown ticks every 100 ms and also receives the
            // total to compute its percentage.
            long total = timeoutSeconds * 1000;

            // Cancelling first keeps at most one countdown writing to the bar.
            cancelTimer();

            timer = new TimeoutCountDown(this, total, 100, total);
            timer.start();

        }
    }

    public synchronized void timeOut() {
        CardGuiActivity activity = CardApp.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new TimeOutRunnable(this));
        }
    }

    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        //Post on UI thread
        CardGuiActivity activity = CardApp.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new BarVisibilityRunnable(this, enabled));
        }
    }

    /**
     * Stops the countdown after a table change (join, leave, finish, stop) and applies the bar's
     * visibility on the UI thread; the next turn starts a new countdown.
     */
    public synchronized void refresh() {
        cancelTimer();
        CardGuiActivity activity = CardApp.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new BarVisibilityRunnable(this, enabled));
        }
    }

    final void updateVisibility() {
        if (bar != null) {
            bar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps the remaining percentage to a red-to-green color, capping values above 100. For 100
     * this gives rgb(0, 200, 0), for 50 rgb(127, 100, 0) and for 0 rgb(255, 0, 0).
     */
    int colorFor(int percentage) {
        if (percentage > 100) {
            percentage = 100;
        }

        //Lets use red to green as a gradient
        int red = (100 - percentage) * 255 / 100;
        int green = percentage * 200 / 100;

        return Color.rgb(red, green, 0);
    }
}
