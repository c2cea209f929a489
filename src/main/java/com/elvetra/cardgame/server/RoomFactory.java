package com.elvetra.cardgame.server;

/**
 * Makes the room record of a new room controller.
 */
public abstract class RoomFactory {
	/**
	 * Gives a new room controller its room record, built from the player info.
	 */
	public abstract Room newRoom(PlayerInfo config);

	/**
	 * Links a room record made by newRoom to the controller that runs it.
	 */
	public abstract void attachToRoom(Room room, RoomController controller);
}
