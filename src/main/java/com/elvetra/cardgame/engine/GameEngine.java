package com.elvetra.cardgame.engine;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.Communicator;
import com.elvetra.cardgame.controller.RemoteLogger;

/**
 * The in-process server's way back to the client: what the server sends to the local player's
 * address is posted on the client message bus; messages to other addresses (the bots) have no
 * reader and are dropped.
 */
public class GameEngine implements Communicator {

    @Override
    public void send(String message, String address) {
        if (RemoteLogger.LOCAL_ADDRESS.equals(address)) {
            // Posting hands delivery to the bus thread, so the server's thread never runs client
            // receivers, as Communicator requires.
            CardApp.getInstance().analytics.send(message);
        }
    }
}
