/*
 * Handles the dialog's start-new-game button. It logs a score reset and then a game start,
 * restarts the game data, and dismisses the dialog.
 */
package com.elvetra.cardgame.gui.panels;

import android.content.DialogInterface;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.MoveFactory;

class StartNewGameListener implements DialogInterface.OnClickListener {
    final GameEndDialog dialog;

    StartNewGameListener(GameEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CardApp.logEntry(MoveFactory.createResetScore());
        CardApp.logEntry(MoveFactory.createStartGame());

        CardApp.getGameData().restart();
        dialogInterface.dismiss();
    }

}
