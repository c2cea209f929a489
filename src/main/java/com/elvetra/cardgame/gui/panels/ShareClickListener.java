/*
 * Opens the app's share flow from the game end dialog's activity when its share button is tapped.
 */
package com.elvetra.cardgame.gui.panels;

import android.view.View;

import com.elvetra.cardgame.util.AppUtils;

class ShareClickListener implements View.OnClickListener {
    final GameEndDialog dialog;

    ShareClickListener(GameEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareApp(dialog.activity);
    }
}
