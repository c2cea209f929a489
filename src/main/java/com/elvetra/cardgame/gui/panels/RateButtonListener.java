/*
 * Opens the rating page from the game end dialog's activity when the rate button inside the dialog
 * is tapped.
 */
package com.elvetra.cardgame.gui.panels;

import android.view.View;

import com.elvetra.cardgame.util.AppUtils;

class RateButtonListener implements View.OnClickListener {
    final GameEndDialog dialog;

    RateButtonListener(GameEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openRatePage(dialog.activity);
    }
}
