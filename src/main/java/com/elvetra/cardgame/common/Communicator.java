package com.elvetra.cardgame.common;

/**
 * The one way the games server talks to a client address. send must not call back into the server
 * on the same thread: rooms send while they hold their own lock.
 */
public interface Communicator {
	void send(String message, String address);
}
