/*
 * Creates GameRoom instances and attaches a controller to them. attachToRoom casts the room to
 * GameRoom, so it accepts only GameRoom objects, and it hands the controller to the room's own
 * attach.
 */
package com.elvetra.tablanet.game;

import com.elvetra.cardgame.server.PlayerInfo;
import com.elvetra.cardgame.server.Room;
import com.elvetra.cardgame.server.RoomController;
import com.elvetra.cardgame.server.RoomFactory;

public class GameRoomFactory extends RoomFactory {

	@Override public Room newRoom(PlayerInfo config) {
		return createRoom(config);
	}

	@Override public void attachToRoom(Room room, RoomController controller) {
		this.attachController((GameRoom)room, controller);
	}

	public GameRoom createRoom(PlayerInfo config) {
		return new GameRoom(config);
	}
	
	public void attachController(GameRoom room, RoomController controller) {
		room.attach(controller);		
	} 
}
