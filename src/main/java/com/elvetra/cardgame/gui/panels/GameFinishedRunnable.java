/*
 * Runs on the UI thread and is posted by GameEndDialog for each communication message. It shows
 * the end dialog only for a local notification titled "game_finished" while the subclass reports
 * the game over, and ignores every other message.
 */
package com.elvetra.cardgame.gui.panels;

import com.elvetra.cardgame.protocol.local.LocalMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.local.NotificationMessage;

class GameFinishedRunnable implements Runnable {
    final GameEndDialog dialog;
    final String message;

    GameFinishedRunnable(GameEndDialog dialog, String message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        if (LocalMessage.isLocalMessage(message)) {
            LocalMessage msg = LocalMessageFactory.parseMessage(message);

            if (NotificationMessage.hasTitle(msg, "game_finished")) {
                if (dialog.isGameOver()) {
                    dialog.showGameEndDialog();
                }
            }

        }
    }
}
