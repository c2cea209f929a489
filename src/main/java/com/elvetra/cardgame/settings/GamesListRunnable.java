/*
 * Holds one reply string and a panel so that panel.showGames(reply) can run later as a task.
 */
package com.elvetra.cardgame.settings;

class GamesListRunnable implements Runnable {
	final ServerGamesPanel panel;
	final String reply;

	GamesListRunnable(ServerGamesPanel panel, String reply) {
		this.panel = panel;
		this.reply = reply;
	}

	@Override
	public void run() {
		panel.showGames(reply);
	}
}
