/*
 * Entry point for Tablanet server traffic. The constructor sets up the communicator, player
 * registry and room factory, which createController later passes to each GameController. onMessage
 * routes each incoming text in one of two ways: as a game move to the controller found for it, or
 * as a server message to the inherited handler.
 */
package com.elvetra.tablanet.game;

import com.elvetra.cardgame.common.Communicator;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.move.JoinMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.server.ServerMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.cardgame.server.PlayerRegistry;
import com.elvetra.cardgame.server.Preferences;
import com.elvetra.cardgame.server.RoomController;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.List;

public class ServerGameManager extends Preferences {

	public ServerGameManager(Communicator engine, boolean waitAfterLastPlayer, List<String> groups) {
		this.communicator = engine;
		this.waitAfterLastPlayer = waitAfterLastPlayer;
		players = new PlayerRegistry();
		roomFactory = new GameRoomFactory(); 
		setGroups(groups);

	}

	@Override public RoomController createController(Communicator engine, 
			String channel,  boolean botGame) {
		return new GameController(engine, channel, players, roomFactory, botGame);
	}

	@Override public void onMessage(String message, String address) {
		AppLog.info("ServerGames", "CommReceived Server:"+message+" from "+address);
		// Text that is neither a move nor a server message is only logged.
		if (Move.isMove(message)) {
			Move move = TablanetMoveFactory.getInstance().parseMove(message);			
			// The controller is looked up by the move's userName, while the error reply names
			// move.roomName.
			GameController controller = (GameController)findController(move.userName);
			if (controller == null) {
				communicator.send(new ResultMessage(ResultCode.GAME_DOES_NOT_EXISTS,"_",move.roomName).serialize(), address);
			} else if ("Join".equals(move.messageName)){ 
				controller.handleJoin((JoinMove)move, address);
			} else if (!controller.hasAccess(address)) {
				communicator.send(new ResultMessage(ResultCode.ACCESS_DENIED).serialize(), address);
			} else if ("DropCard".equals(move.messageName)) { 
				controller.handleDropCard((DropCardMove)move, address);				
			} else if ("TakeCards".equals(move.messageName)) { 
				controller.handleTakeCards((TakeCardsMove)move, address);
			} else {
				handleMove(controller, move, address);
			}
		} else if (ServerMessage.isServerMessage(message)) {
			handleServerMessage(ServerMessageParser.parse(message), address);
		}
	}

}
