package com.elvetra.cardgame.gui.panels;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.CardGuiActivity;
import com.elvetra.cardgame.util.AppUtils;

class GameLinkClickListener implements View.OnClickListener {
    final GameEndDialog dialog;

    final View v;

    GameLinkClickListener(GameEndDialog dialog, View v) {
        this.dialog = dialog;
        this.v = v;
    }

    @Override
    public void onClick(View view) {

        CardGuiActivity activity = CardApp.getCurrentActivity();
        AppUtils.openMarket(activity, AppUtils.getMarketUrl(v.getTag().toString()));
    }
}
