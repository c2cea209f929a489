/*
 * Server-side room for Tablanet that keeps typed references to its GameRules model and
 * GameController. The base setters cast them, so any other subclass throws ClassCastException.
 */
package com.elvetra.tablanet.game;

import com.elvetra.cardgame.game.GameModel;
import com.elvetra.cardgame.server.PlayerInfo;
import com.elvetra.cardgame.server.Room;
import com.elvetra.cardgame.server.RoomController;
import com.elvetra.tablanet.meld.GameRules;

public class GameRoom extends Room {
	
	private GameRules model;
	private GameController controller;
	
	@Override
	protected GameModel getGameModel() {
		return getModel();
	}

	@Override
	protected RoomController getRoomController() {
		return getController();
	}

	public GameRoom(PlayerInfo config) {
		playerInfo = config;
		// randomized delay between 1400 and 1600
		config.delay = (int) (Math.random()*200) + 1500 - 100;
	}
	
	protected GameRules getModel() {
		return model;
	}

	protected GameController getController() {
		return controller;
	}

	@Override
	protected void setGameModel(GameModel state) {
		this.model = (GameRules) state;
	}
	
	@Override
	protected void setRoomController(RoomController roomController) {
		this.controller = (GameController) roomController;		
	}
}
