/*
 * Opens the store page for another game whose package name is stored as the link view's tag. It
 * reads the stored link view, not the clicked one.
 */
package com.elvetra.cardgame.gui.panels;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.util.AppUtils;

class GameLinkClickListener implements View.OnClickListener {
    final GameEndDialog dialog;

    final View link;

    GameLinkClickListener(GameEndDialog dialog, View link) {
        this.dialog = dialog;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openMarket(CardApp.getCurrentActivity(),
                AppUtils.getMarketUrl(link.getTag().toString()));
    }
}
