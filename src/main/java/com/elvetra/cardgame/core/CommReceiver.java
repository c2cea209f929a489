package com.elvetra.cardgame.core;

/**
 * Receives every non-move message posted on the client message bus.
 */
public interface CommReceiver {
    /**
     * Runs on the bus thread. A throw is logged, and later receivers still get the message.
     */
    void onCommReceived(String data);
}
