/*
 * Runs one Tablanet room on the server. It applies take and drop moves, from players or from the
 * bot, to a GameRules model, then stamps each accepted move with the model token and broadcasts it
 * with its result. tick drives the phases: dealing, sending the first table cards, prompting bots,
 * timing out idle humans, finishing, and then closing or restarting the room. The take, drop and
 * bot handlers and tick are synchronized on the controller, so none of them runs at the same time
 * as another.
 */
package com.elvetra.tablanet.game;

import com.elvetra.cardgame.common.Communicator;
import com.elvetra.cardgame.game.GameModel;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.server.PlayerInfo;
import com.elvetra.cardgame.server.PlayerRegistry;
import com.elvetra.cardgame.server.RoomController;
import com.elvetra.cardgame.server.RoomFactory;
import com.elvetra.tablanet.meld.GameRules;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.model.GameState;
import com.elvetra.tablanet.model.TablaRules;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

public class GameController extends RoomController {

	private GameRules model;
	
	public GameController(Communicator engine,
			String channel, PlayerRegistry registry, RoomFactory factory, boolean botGame) {
		super(engine, channel, registry, factory, botGame);
	}

	@Override
	public GameModel getGameModel() {
		return getModel();
	}

	public GameRules getModel() {
		return model;
	}

	/** 
	 * Overridden to create the model object of the correct subclass
	 */
	@Override public void createGameModel() {
		this.model = new GameRules();		
	}
	
	/**
	 * The move is broadcast even when take rejects it, and then it carries the failing result.
	 * Only on success is the seat move.column bound to the address.
	 */
	public synchronized void handleTakeCards(TakeCardsMove move, String address) {
		ResultMessage result = model.take(move);
		if (result.resultCode.success) {
			// A row of 1, as set for magic moves, adds one full takeDelay before the next bot
			// turn. Row 0 adds none.
			extraWait = move.row * timing.takeDelay;
			// This is set before broadcasting so that clients receive the token of the state after
			// this move.
			move.token = model.getState().getToken();
			registerPlayer(address, move.column);
		}
		this.broadcast(move, result, address);
	}

	public synchronized void handleDropCard(DropCardMove move, String address) {
		ResultMessage result = model.drop(move);
		if (result.resultCode.success) {
			extraWait = move.row * timing.dropDelay;
			move.token = model.getState().getToken();
			registerPlayer(address, move.column);
		}
		this.broadcast(move, result, address);
	}
	
	/**
	 * On failure nothing is broadcast, and tick ignores the returned flag.
	 */
	private synchronized boolean sendFirstCards() {
		ResultMessage result = model.transferFirstCards();
		if (result.resultCode.success) {
			FirstFourCardsMove move = TablanetMoveFactory.newFirstFourCardsMove();
			move.cards.addAll(TablaRules.toNames(model.getState().table.cards));
			move.token = model.getState().getToken();
			broadcast(move, new ResultMessage(ResultCode.SUCCESS), "GAME");						
		}
		return result.resultCode.success;
	}
	

	@Override public synchronized boolean tick() {
		// The branches are exclusive and checked in order. A phase whose wait has not yet elapsed
		// falls through to the later close and restart checks.
		if (isInPhase(GameState.WAIT_DEALING) && hasWaited(500)) {
			deal();
		} else if (isInPhase(GameState.WAIT_TRANSFER_FRIST_CARDS) && hasWaited(timing.firstCardsDelay)) {
			sendFirstCards();
		} else if (isInPhase(GameState.WAIT_FOR_MOVE)) {
			int position = model.getState().getState().currentSeat;
			if (isBotTurn() && hasWaited(timing.botDelay + extraWait)) {
				playBotMove(position, botSkill,
						"GAME");
			} else if (!stopped && !isBotTurn() && hasWaited(timing.turnTimeout)){
				PlayerInfo info = players.get(position);
				handleMove(TablanetMoveFactory.newTimeoutMove(position), info.address);
			}
		} else if (isInPhase(GameState.WAIT_FOR_FINISH) && hasWaited(timing.finishDelay)) {
			finishGame();	
		} else if (!botGame && !stopped) {
			// && binds tighter than ||, so the room closes either when it has sat unstarted or
			// finished for startTimeout, or when every player has left and emptyDelay has passed.
			if ((isInPhase(GameState.NOT_STARTED) || isInPhase(GameState.FINISHED)) && hasWaited(timing.startTimeout)
					|| players.size() - leftPlayers.size() == 0 && hasWaited(timing.emptyDelay)) {
				close();
				return true; // Exit this game thread
			}
		} else if (botGame && (isInPhase(GameState.NOT_STARTED) || isInPhase(GameState.FINISHED)) && hasWaited(timing.restartDelay)) {
			if (TablaRules.isMatchFinished(model.getState().getScores())) {
				this.handleMove(TablanetMoveFactory.createResetScore(), "GAME");
			}
			this.handleMove(TablanetMoveFactory.createStartGame(), "GAME");
		}
		updateTimers();
		return false;
	}

	private boolean isInPhase(GameState phase) {
		return this.model.getState().getState().phase == phase;
	}	
	
	@Override
	public synchronized void playBotMove(int currentPlayer, float skill, String address) {
		// A null choice, or a move other than a drop or take, is ignored.
		if (isInPhase(GameState.WAIT_FOR_MOVE)) {
			Move chosenMove = MeldFinder.chooseMove(currentPlayer,  
					model.getState().hands[currentPlayer].cards.cards, 
					model.getState().table.cards, skill);
			if (chosenMove != null) {
				if ("DropCard".equals(chosenMove.messageName)) {
					handleDropCard((DropCardMove)chosenMove, address);							
				} else if ("TakeCards".equals(chosenMove.messageName)) {
					handleTakeCards((TakeCardsMove)chosenMove, address);							
				} 
			}
		}
	}	
	
}
