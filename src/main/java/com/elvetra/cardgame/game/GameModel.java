package com.elvetra.cardgame.game;

import com.elvetra.cardgame.model.CardList;
import com.elvetra.cardgame.model.CardUtils;
import com.elvetra.cardgame.model.Game;
import com.elvetra.cardgame.model.Hand;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.move.StartGameMove;
import com.elvetra.cardgame.protocol.move.StopGameMove;

/**
 * The rules engine of one room, over the data model that getModel gives.
 */
public abstract class GameModel {

	public abstract Game getModel();

	public abstract ResultMessage startGame(StartGameMove move);

	/**
	 * Ends the round; scoreRound tells whether the round is scored first.
	 */
	protected abstract ResultMessage stopGame(boolean scoreRound);

	public abstract ResultMessage dealCards();

	public abstract void resetScores();

	protected abstract boolean isValidPlayerCount(int playerCount);

	public abstract boolean isWinning(int seat);

	/**
	 * A player stopped the game: the round ends unscored.
	 */
	public ResultMessage stopGame(StopGameMove move) {
		return stopGame(false);
	}

	/**
	 * The normal end of a round: it is scored, then cleared.
	 */
	public ResultMessage finishGame() {
		return stopGame(true);
	}

	public ResultMessage changeNumPlayers(int playerCount) {
		// Checked in this order: a running game, then an invalid count, then no change. Only the
		// first failing check is reported.
		if (getModel().getStateModel().isPlaying()) {
			return new ResultMessage(ResultCode.GAME_ALREADY_STARTED);
		} else if (!isValidPlayerCount(playerCount)) {
			return new ResultMessage(ResultCode.ERROR);
		} else if (getModel().getStateModel().playerCount == playerCount) {
			return new ResultMessage(ResultCode.ALREADY_HAS_NUM_PLAYERS);
		}
		// Only the count changes here. Seats and hands are left as they are.
		getModel().getStateModel().playerCount = playerCount;
		return new ResultMessage(ResultCode.SUCCESS);
	}

	/**
	 * Moves the cards of every hand and of the table back into the deck.
	 */
	protected void clearRound() {
		Game game = getModel();
		for (Hand hand : game.hands) {
			// Null hands are skipped.
			if (hand != null) {
				moveAll(hand.cards, game.deck);
			}
		}
		moveAll(game.table, game.deck);
	}

	private static void moveAll(CardList from, CardList to) {
		while (!from.cards.isEmpty()) {
			// moveCard must take the card out of from, or this loop never ends.
			CardUtils.moveCard(from, to, from.cards.get(0));
		}
	}
}
