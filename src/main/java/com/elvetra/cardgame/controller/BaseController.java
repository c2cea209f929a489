/*
 * Takes raw incoming strings and sorts them into server, local and result messages, updating the
 * shared TableState and answering through CardApp.logEntry and logWithDuration. processMove sends
 * each game move by its messageName to the BaseGameHandler from getGameHandler. A Join is sent on
 * for any game; every other move must name the table's current game or it is dropped. Subclasses
 * supply the handler and react to connection changes and to moves that no branch handles.
 */
package com.elvetra.cardgame.controller;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ui.Destination;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.ServerMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.local.LocalMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.local.NotificationMessage;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.FinishGameMove;
import com.elvetra.cardgame.protocol.move.JoinMove;
import com.elvetra.cardgame.protocol.move.KickUserMove;
import com.elvetra.cardgame.protocol.move.LeaveMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.protocol.move.ResetScoreMove;
import com.elvetra.cardgame.protocol.move.ResultsMove;
import com.elvetra.cardgame.protocol.move.SeatOnPlaceMove;
import com.elvetra.cardgame.protocol.move.SpyMove;
import com.elvetra.cardgame.protocol.move.StandUpMove;
import com.elvetra.cardgame.protocol.move.StartGameMove;
import com.elvetra.cardgame.protocol.move.StatusMove;
import com.elvetra.cardgame.protocol.move.StopGameMove;
import com.elvetra.cardgame.protocol.move.UserInfoMove;

public abstract class BaseController implements CommReceiver, CommListener {

	@Override
	public void onCommReceived(String data) {
		try {
			handleComm(data);
		} catch (Exception e) {
			AppLog.error("CardController", data, e);
		}
	}
	
	/**
	 * The checks run in order (server, then local, then result) and the first match wins. Data
	 * that matches none of them only produces the log line.
	 */
	protected void handleComm(String data) 
	{
		AppLog.info("Controller", "Controller CommReceived: " + data);
		TableState gameState = getGameHandler().getView().getTableGui().getTableState();
		if (ServerMessage.isServerMessage(data)) {
			ServerMessage message = ServerMessageParser.parse(data);
			// CreateGame stores the game's name and password on the table state, then logs a Join
			// for that game with the user token, the current seat and the theme token.
			if ("CreateGame".equals(message.messageName)) {
				CreateGameMessage createGame = (CreateGameMessage)message;
				gameState.gameName = createGame.gameName;
				gameState.gamePassword = createGame.password;
				CardApp.logEntry(MoveFactory.createJoin(gameState.gameName, Prefs.getUserToken(), getGameHandler().getView().getCurrentSeat(), CardApp.getInstance().themes.getToken()));
			} 
			else if ("FindGames".equals(message.messageName)) {
			}
		}
		else if (LocalMessage.isLocalMessage(data)) {
			LocalMessage message = LocalMessageFactory.parseMessage(data);
			// UserInfo is sent only while a game name is set, for example after CreateGame or our
			// own Join has recorded one.
			if (NotificationMessage.hasTitle(message, "user_info_loaded")) {
				if (gameState.gameName != null) {
					EventLog info = new EventLog();
					info.playerName = gameState.localPlayerName;
					info.placeIndex = getGameHandler().getView().getCurrentSeat();
					info.username = Prefs.getUserToken();
					info.token = CardApp.getInstance().themes.getToken();
					CardApp.logEntry(MoveFactory.createUserInfo(info));
				}
			}
			else if (NotificationMessage.hasTitle(message, "connected_changed")) {			
				boolean connected = CardApp.getInstance().fallbackLog.isConnected();
				// Subclasses see the change before singlePlayer is updated.
				onConnectionChanged();
				// singlePlayer is the inverse of the connection flag read above. Losing the
				// connection runs AppUtils.onDisconnected, and regaining it asks for the game
				// list.
				CardApp.getInstance().singlePlayer = !connected;
				if (!connected) {
					AppUtils.onDisconnected();
				}
				else {
					CardApp.getInstance().themes.requestGames();
				}
			}
		}
		else if (ResultMessage.isResultMessage(data)) {

			// The message is built empty and then filled from the raw data.
			ResultMessage resultMessage = new ResultMessage(null);
			resultMessage.deserialize(data);

			// This check does not end the branch: a text message is still shown below for every
			// result.
			if (resultMessage.resultCode == ResultCode.GAME_DOES_NOT_EXISTS) {
				CardApp.getGameData().show(Destination.MULTIPLAYER);
				// Besides going back to the multiplayer screen, the first 20 games are asked for
				// again.
				CardApp.log(ServerMessageParser.listGames(20).serialize());
			}
			// The server's detail text is shown as it stands unless it is null, empty, the string
			// "null" or "_". In those cases the text comes from the result code's clientAction and
			// messageKey. Example: detail "_" shows the code's own message.
			if ((resultMessage.detail != null) && (resultMessage.detail.length() > 0) && (!"null".equals(resultMessage.detail)) && (!"_".equals(resultMessage.detail))) {						
				CardApp.logWithDuration(LocalMessageFactory.createTextMessageWithoutFlag(null, resultMessage.detail).serialize(), 0);
			}
			else {
				CardApp.logWithDuration(LocalMessageFactory.createTextMessage(resultMessage.resultCode.clientAction, resultMessage.resultCode.messageKey).serialize(), 0);
			}
		}	
	}		
	
	// will process a move
	@Override
	public void processMove(Move move) 
	{
		AppLog.info("Processing move", move.messageName + " " + move.userName);		
		// now process the move
		if ("Join".equals(move.messageName)) {
			getGameHandler().onJoin((JoinMove)move);
		} else if (move.userName == null || !move.userName.equals(CardApp.getController().getTableState().gameName)) {
			AppLog.info("Wrong Game", move.messageName + " " + move.userName);	
			return;
		} else if ("DealCards".equals(move.messageName)) {
			// Each branch casts to the move class that matches its name, so a move whose class
			// does not fit its name throws ClassCastException.
			getGameHandler().onDealCards((DealCardsMove)move);					
		} else if ("FinishGame".equals(move.messageName)) {
			getGameHandler().onFinishGame((FinishGameMove)move);				
		} else if ("StopGame".equals(move.messageName)) {
			getGameHandler().onStopGame((StopGameMove)move);					
		} else if ("SeatOnPlace".equals(move.messageName)) {
			getGameHandler().seatOnPlace((SeatOnPlaceMove)move);
		} else if ("StandUp".equals(move.messageName)) {	
			getGameHandler().onStandUp((StandUpMove)move);				
		} else if ("StartGame".equals(move.messageName)) {
			getGameHandler().onStartGame((StartGameMove)move);					
		} else if ("ResetScore".equals(move.messageName)) {
			getGameHandler().onResetScore((ResetScoreMove)move);		
		} else if ("ChangeNumPlayers".equals(move.messageName)) {					
			getGameHandler().onChangeNumPlayers((ChangeNumPlayersMove)move);
		} else if ("UserInfo".equals(move.messageName)) {
			getGameHandler().onUserInfo((UserInfoMove)move);				
		} else if ("Leave".equals(move.messageName)) {
			getGameHandler().onLeave((LeaveMove)move);
		} else if ("Results".equals(move.messageName)) {
			getGameHandler().onResults((ResultsMove)move);
		} else if ("KickUser".equals(move.messageName)) {
			getGameHandler().onKick((KickUserMove) move);
		} else if ("Status".equals(move.messageName)) {
			getGameHandler().onStatus((StatusMove) move);					
		} else if ("Spy".equals(move.messageName)) {
			getGameHandler().onSpy((SpyMove) move);					
		}				
		else {
			// Names not listed above go to the subclass.
			onUnhandledMove(move);
		}
	}
	
	abstract protected void onUnhandledMove(Move move);

	abstract public void onConnectionChanged();
	
	/**
	 * Called anew for each message and move, so every branch acts on whatever handler it returns
	 * at that moment.
	 */
	abstract public BaseGameHandler getGameHandler();
}
