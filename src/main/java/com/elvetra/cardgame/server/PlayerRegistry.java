package com.elvetra.cardgame.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every client of one games server by address, with the room it is in.
 */
public class PlayerRegistry {
	private final Map<String, PlayerInfo> players = new ConcurrentHashMap<String, PlayerInfo>();

	public PlayerInfo get(String address) {
		// ConcurrentHashMap refuses null keys, so a null address returns null here.
		return address == null ? null : players.get(address);
	}

	public void register(PlayerInfo info) {
		// A later entry for the same address replaces the earlier one.
		players.put(info.address, info);
	}

	/**
	 * Removes the entry only while it is still the given one, so a client that has moved on to
	 * another room keeps its new entry.
	 */
	public void remove(String address, PlayerInfo info) {
		players.remove(address, info);
	}
}
