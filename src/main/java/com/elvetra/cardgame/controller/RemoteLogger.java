package com.elvetra.cardgame.controller;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.server.Preferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The client's link into the in-process single-player server. Messages are handed to the server
 * in order on their own thread, so no caller blocks on the server and the server never runs
 * inside the message bus.
 */
public class RemoteLogger {
	/** The address under which the local player talks to the in-process server. */
	public static final String LOCAL_ADDRESS = "client";

	/**
	 * One thread passes messages to the server in order. It is a daemon thread, so it does not
	 * keep the process alive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "local-server-in");
			t.setDaemon(true);
			return t;
		}
	});

	public void send(final String text) {
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// The server is looked up for each message. One created later is used, and
					// while there is none the message is logged and dropped.
					Preferences server = CardApp.getInstance().preferences;
					if (server == null) {
						AppLog.error("RemoteLogger", "no local server for: " + text);
						return;
					}
					try {
						server.onMessage(text, LOCAL_ADDRESS);
					} catch (Throwable e) {
						AppLog.error("RemoteLogger", text, e);
					}
				}
			});
		} catch (RuntimeException e) {
			AppLog.error("RemoteLogger", "not sent: " + text, e);
		}
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
