/*
 * Base view for a counted action the local player can use on their turn. It shows either the main
 * layout with the remaining count and recharge time, or a cooldown layout while a cooldown runs.
 * start binds the subclass views and registers for product events, stop unregisters, and refresh
 * recomputes visibility. A loaded subscription product matching the action's name turns on the
 * bonus offer.
 */
package com.elvetra.cardgame.gui.panels;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.billing.ProductDetails;
import com.elvetra.cardgame.billing.ProductListener;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.util.Cooldown;

/**
 * Update on change for action : ok, pending start, pending claim
 */
public abstract class TimedPlayerView implements ProductListener {
    public boolean bonusActive;
    public TimedAction action;
    public Cooldown cooldown;
    protected ViewGroup cooldownLayout;
    protected ViewGroup mainLayout;
    protected ImageView icon;
    protected TextView countText;
    protected TextView bonusText;
    protected TextView timeText;
    protected boolean countShown;

    protected abstract void bindViews(Activity activity);

    public void start(Activity activity) {
        bindViews(activity);

        CardApp.getInstance().socialService.addListener(this);
    }

    public void stop() {
        CardApp.getInstance().socialService.removeListener(this);
    }

    public void refresh() {
        TableState state = CardApp.getController().getTableState();
        updateVisibility(state.currentPlayer, CardApp.getController().currentSeat);
    }

    private void updateVisibility(int currentPlayer, int localPlayer) {
        //Hide if not current player
        if (CardApp.getGameData().isFinished() || currentPlayer != localPlayer) {
            mainLayout.setVisibility(View.GONE);
            cooldownLayout.setVisibility(View.GONE);

            return;
        }

        // An expired cooldown is cleared and this call returns without changing layouts, so the
        // next refresh shows the main layout.
        if (cooldown != null) {
            if (cooldown.isExpired()) {
                cooldown = null;
            } else {
                mainLayout.setVisibility(View.GONE);
                cooldownLayout.setVisibility(View.VISIBLE);
            }

            return;
        }

        mainLayout.setVisibility(View.VISIBLE);
        cooldownLayout.setVisibility(View.GONE);

        //Update count
        if (!countShown || action.consumeFinished()) {
            // When countShown is false, the short-circuit skips consumeFinished, leaving any
            // pending finished flag for a later refresh.
            countText.setText(String.valueOf(action.remaining()));
            countShown = true;
        }

        //Update cooldown
        long elapsed = action.elapsed();
        if (elapsed > 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(formatTime(elapsed));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }


    /**
     * Formats milliseconds as minutes and seconds, e.g. 125000 gives 125 seconds, shown as 02:05.
     */
    private String formatTime(long elapsed) {
        long seconds = elapsed / 1000;

        int secs = (int) (seconds % 60);
        int minutes = (int) (seconds / 60);

        return twoDigs(minutes) + ":" + twoDigs(secs);
    }

    private String twoDigs(int digs) {
        return (digs < 10 ? "0" : "") + String.valueOf(digs);
    }


    @Override
    public void onProductLoaded(ProductDetails details) {
        // Only a subscription whose title equals the action's name enables the bonus. Clearing
        // countShown forces the next refresh to redraw the count.
        if (action.getName().equals(details.title) && details.subscription) {
            CardApp.getCurrentActivity().runOnUiThread(new BonusRunnable(this, details));

            bonusActive = true;
            countShown = false; //Force refresh
        }
    }
}
