package com.elvetra.cardgame.server;

import com.elvetra.cardgame.core.EventLog;

/**
 * One participant of a room (or, for a room's own record, its settings: delay is the computer
 * players' think time).
 */
public class PlayerInfo {
	public String address;
	/**
	 * For a room's own record, this becomes timing.botDelay when the controller is built.
	 */
	public int delay;
	public String name;
	/** The user token the client joined with. */
	public String userName;
	/** The token of the client's Join, passed on in the Join others see. */
	public String token = "_";
	public String channel;
	/**
	 * -1 means not seated.
	 */
	public int seat = -1;
	/** The last UserInfo the client sent. */
	public EventLog info;
}
