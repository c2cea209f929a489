package com.elvetra.cardgame.server;

import com.elvetra.cardgame.game.GameModel;

/**
 * The table record of one room controller: its settings, its rules and its controller.
 */
public abstract class Room {
	protected PlayerInfo playerInfo;

	protected abstract GameModel getGameModel();

	protected abstract void setGameModel(GameModel model);

	protected abstract RoomController getRoomController();

	protected abstract void setRoomController(RoomController controller);

	/**
	 * The controller's game model is taken at this moment, so it has to exist already.
	 */
	public void attach(RoomController controller) {
		setRoomController(controller);
		setGameModel(controller.getGameModel());
	}
}
