package com.elvetra.cardgame.server;

import com.elvetra.cardgame.common.Communicator;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.FindGamesMessage;
import com.elvetra.cardgame.protocol.server.ServerMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The games server: its rooms by name, and the lobby messages. In the role "client" it is the
 * in-app server of the local player, who plays in the one computer game "0"; in the role "server"
 * it is the multiplayer server, where people open and join rooms of their own.
 */
public abstract class Preferences {
	/** The name of the local player's room. */
	public static final String LOCAL_ROOM = "0";

	protected Communicator communicator;
	protected boolean waitAfterLastPlayer;
	protected PlayerRegistry players;
	protected RoomFactory roomFactory;
	/**
	 * Keyed by channel. Rooms take themselves out through removeController.
	 */
	protected final Map<String, RoomController> controllers = new ConcurrentHashMap<String, RoomController>();
	/** Rooms that are opened at the start and again whenever they close. */
	protected final List<String> groups = new CopyOnWriteArrayList<String>();
	protected volatile String role = "server";
	/** Timings every new room is given; null leaves each room its own defaults. */
	public volatile Timing roomTiming;
	private int gameCount;

	public abstract RoomController createController(Communicator communicator, String channel, boolean botGame);

	public abstract void onMessage(String message, String address);

	public void setRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}

	public void setGroups(List<String> names) {
		// The list is replaced, so a name dropped here is not reopened when its room next closes.
		groups.clear();
		groups.addAll(names);
		for (String name : names) {
			if (findController(name) == null) {
				// Existing rooms of these names are left as they are. New ones open without a
				// password and are not bot games.
				openRoom(name, false, "");
			}
		}
	}

	public RoomController findController(String channel) {
		return channel == null ? null : controllers.get(channel);
	}

	public void handleMove(RoomController controller, Move move, String address) {
		controller.handleMove(move, address);
	}

	public synchronized RoomController openRoom(String channel, boolean botGame, String password) {
		RoomController controller = createController(communicator, channel, botGame);
		controller.owner = this;
		controller.password = password == null ? "" : password;
		if (roomTiming != null) {
			controller.timing = roomTiming.copy();
		} else if (!waitAfterLastPlayer) {
			controller.timing.emptyDelay = 0;
		}
		// The room is listed before its thread starts, so a room that closes at once still finds
		// its own entry to remove.
		controllers.put(channel, controller);
		controller.start();
		return controller;
	}

	/**
	 * A closed room is forgotten; a room of the groups opens again.
	 */
	public synchronized void removeController(RoomController controller) {
		// Removing by value leaves a newer room under the same channel in place.
		controllers.remove(controller.getChannel(), controller);
		if (groups.contains(controller.getChannel())) {
			// openRoom is synchronized on the same object, so the reopen happens under the lock
			// already held.
			openRoom(controller.getChannel(), false, "");
		}
	}

	public void handleServerMessage(ServerMessage message, String address) {
		if ("CreateGame".equals(message.messageName)) {
			CreateGameMessage request = (CreateGameMessage) message;
			RoomController controller;
			synchronized (this) {
				// In the client role every request gets room "0", a bot game, opened once and then
				// reused.
				if ("client".equals(role)) {
					controller = findController(LOCAL_ROOM);
					if (controller == null) {
						controller = openRoom(LOCAL_ROOM, true, "");
					}
				} else {
					// The name check in uniqueChannel and the put in openRoom happen under one
					// lock, so two requests cannot take the same channel.
					controller = openRoom(uniqueChannel(request.gameName), false, request.password);
				}
			}
			CreateGameMessage reply = new CreateGameMessage();
			// The answer names the channel actually opened, which may differ from the one asked
			// for.
			reply.gameName = controller.getChannel();
			reply.password = controller.password;
			communicator.send(reply.serialize(), address);
		} else if ("FindGames".equals(message.messageName)) {
			FindGamesMessage request = (FindGamesMessage) message;
			FindGamesMessage reply = new FindGamesMessage();
			reply.count = request.count;
			for (RoomController controller : new ArrayList<RoomController>(controllers.values())) {
				// At most count entries, from no particular order of rooms. Bot games are never
				// listed; a count of 0 gives none.
				if (reply.games.size() >= request.count) {
					break;
				}
				if (!controller.isBotGame()) {
					reply.games.add(controller.describeForList());
				}
			}
			communicator.send(reply.serialize(), address);
		}
	}

	private String uniqueChannel(String name) {
		// Commas and colons would split wire fields. A blank name becomes "Game N", and "0" or a
		// taken name gets a number. For example, with "Table" taken and gameCount at 3, the result
		// is "Table 4".
		String base = (name == null || name.trim().length() == 0) ? null : name.trim().replace(',', ' ').replace(':', ' ');
		String channel = base;
		while (channel == null || LOCAL_ROOM.equals(channel) || controllers.containsKey(channel)) {
			gameCount++;
			channel = (base == null) ? "Game " + gameCount : base + " " + gameCount;
		}
		return channel;
	}

	/**
	 * The client at the address is gone.
	 */
	public void onDisconnect(String address) {
		PlayerInfo info = players.get(address);
		// An address with no registry entry is ignored.
		if (info != null) {
			RoomController controller = findController(info.channel);
			if (controller != null) {
				controller.onDisconnect(address);
			}
		}
	}

	/**
	 * Closes every room.
	 */
	public void shutdown() {
		// Cleared first, so rooms closing below are not reopened by removeController.
		groups.clear();
		for (RoomController controller : new ArrayList<RoomController>(controllers.values())) {
			controller.close();
		}
	}
}
