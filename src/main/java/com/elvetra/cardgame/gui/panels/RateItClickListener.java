/*
 * Handles the dialog's rate-it button. It records a log entry, opens the rating page and stores
 * the shown count plus one, so GameEndDialog, which offers the button only while the stored count
 * is zero, stops offering it.
 */
package com.elvetra.cardgame.gui.panels;

import android.content.DialogInterface;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.util.Prefs;

class RateItClickListener implements DialogInterface.OnClickListener {
    final GameEndDialog dialog;
    final int shownCount;

    RateItClickListener(GameEndDialog dialog, int shownCount) {
        this.dialog = dialog;
        this.shownCount = shownCount;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CardApp.logEntry(MoveFactory.createResetScore());
        AppUtils.openRatePage(dialog.activity);
        Prefs.putInt(CardApp.getInstance(), dialog.getDefaultRateText(), shownCount + 1);
        dialogInterface.dismiss();

    }
}
