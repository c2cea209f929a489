/*
 * Handles a bonus tap. It clears the view's cooldown so the next refresh shows the main layout,
 * then starts a purchase named after the action.
 */
package com.elvetra.cardgame.gui.panels;

import android.view.View;

import com.elvetra.cardgame.CardApp;

class BonusClickListener implements View.OnClickListener {
    final BonusRunnable runnable;

    BonusClickListener(BonusRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        runnable.view.cooldown = null;
        CardApp.getInstance().socialService.purchase(runnable.view.action.getName());
    }
}
