/*
 * Applies game moves to the table state and the TableController view, and announces changes as
 * local notifications and text messages through CardApp.logWithDuration. Follow-up moves such as
 * Status, SeatOnPlace and Results are sent through CardApp.logEntry or logWithDuration. Status and
 * DealCards hand their token to scheduleAction, which posts a SchedulerTask on the UI thread. That
 * task starts a CountdownTimer, which later calls handleMessage with the token and refreshes.
 * lastCountdownEnd is shared with SchedulerTask so that successive countdowns end in the order the
 * moves arrived. Subclasses supply the view, the model, the handling of tokens and the score
 * reset.
 */
package com.elvetra.cardgame.controller;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.ui.Destination;
import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.gui.TableController;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.cardgame.util.TokenUtils;
import com.elvetra.cardgame.model.StatsStore;
import com.elvetra.cardgame.server.Preferences;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.FinishGameMove;
import com.elvetra.cardgame.protocol.move.JoinMove;
import com.elvetra.cardgame.protocol.move.KickUserMove;
import com.elvetra.cardgame.protocol.move.LeaveMove;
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

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class BaseGameHandler {
	/** SystemClock time at which the countdown of the last scheduled move ends (UI thread). */
	long lastCountdownEnd;

	public void seatOnPlace(SeatOnPlaceMove smove) {
		TableState gameState = getView().getTableGui().getTableState();
		// Only index 1 rebuilds the seat order: every SeatView is pulled out, then one is put back
		// per listed player, in list order, at the position findInsertIndex picks. Extra seats
		// beyond the player list are dropped.
		if (smove.index == 1) {
			getView().setCurrentSeat(smove.seat);
			SeatList seatList = getView().getTableGui().getPlayerSeats();
			List<SeatView> tmp = new ArrayList<SeatView>();
			while (seatList.size() > 0) {
				SeatView tmplSeat = seatList.get(0);
				tmp.add(tmplSeat);
				seatList.remove(tmplSeat);
			}

			// The loop stops when either list runs out. Example: 2 seats and 3 players place only
			// the first two players.
			for (int i = 0; (i < smove.players.size()) && (tmp.size() > 0); i++) {
				SeatView tmpSeat = tmp.get(0);
				tmpSeat.code = smove.players.get(i);
				// The position comes from findInsertIndex, looked up against the partly refilled
				// list, so the final order depends on that method.
				seatList.place(tmpSeat, getView().getTableGui().findInsertIndex(seatList, tmpSeat.code));
				tmp.remove(0);
			}
			getView().seatOnPlace(smove);
			// A round is started again only while a game is running.
			if (gameState.running) {
				CardApp.getGameData().startRound();
			}
		}
		// For every index, the seat is recorded under placeName. The announcement uses the
		// username of the player found by that placeName.
		gameState.updateSeat(smove.seat, smove.placeName);
		CardApp.logWithDuration(LocalMessageFactory.createNotification("positions_changed", "").serialize(), 0);
		if (!CardApp.getInstance().singlePlayer) {
			CardApp.logWithDuration(LocalMessageFactory.createTextMessageWithoutFlag(null, AppUtils.formatMessage(
					CardApp.getInstance().getString(StringResources.user_seat_to_play), "username", gameState.findPlayer(smove.placeName).username)).serialize(), 0);
		}
	}

	public void onStandUp(StandUpMove move) {
		getView().onStandUp(move);
		GuiController view = getView().getTableGui();
		// The player is read before removePlayer so that the name is still there for the message
		// below.
		EventLog player = view.getTableState().seatedPlayers[move.seat];
		view.getTableState().removePlayer(move.seat);
		// A seat of -1 is used for "no seat" when our own seat is left.
		if (move.seat == getView().getCurrentSeat()) {
			getView().setCurrentSeat(-1);
		}
		CardApp.logWithDuration(LocalMessageFactory.createNotification("positions_changed", "").serialize(), 0);
		if (!CardApp.getInstance().singlePlayer) {
			CardApp.logWithDuration(LocalMessageFactory.createTextMessageWithoutFlag(null, AppUtils.formatMessage(
					CardApp.getInstance().getString(StringResources.user_stood_from_place), "username", player.username)).serialize(), 0);
		}
	}

	public void onSpy(SpyMove move) {
		getView().showSpiedCards(move);
		CardApp.getInstance().spyCards.start();
	}

	public void onFinishGame(FinishGameMove move) {
		getView().onGameFinished(move);
		TableState gameState = getView().getTableGui().getTableState();
		// The scores are filled from the move's token before the scores screen is shown.
		gameState.getScores().deserialize(move.token);
		CardApp.getGameData().show(Destination.SCORES);
		if (CardApp.getInstance().singlePlayer) {
			// The roundFinished flag makes this block run once per round, however many FinishGame
			// moves arrive. getModel is called and its result is not used.
			if (!getView().getTableGui().roundFinished) {
				getModel();
				getView().getTableGui().roundFinished = true;
				CardApp.logWithDuration(LocalMessageFactory.createNotification("stats_changed", "").serialize(), 0);
			}
			// In single player the stored coins take the score's rating.
			Prefs.setCoins(gameState.getScores().getRating());
		}
		else if ((move.result != null) && (!"null".equals(move.result))) {
			gameState.setStatusText(move.result);
			EventLog player = gameState.findPlayer(gameState.localPlayerName);
			boolean placeChanged = false;
			// If the local player now sits at another place, the view follows it. placeChanged
			// then adds the detail "ratingChanged" to the stats notification.
			if ((player != null) && (getView().getCurrentSeat() != player.placeIndex)) {
				getView().setCurrentSeat(player.placeIndex);
				placeChanged = true;
			}

			CardApp.logWithDuration(LocalMessageFactory.createNotification("positions_changed", "").serialize(), 0);
			CardApp.logWithDuration(LocalMessageFactory.createTextMessage(null, "ratings_recalcualted").serialize(), 0);

			getModel();
			CardApp.logWithDuration(LocalMessageFactory.createNotification("stats_changed", placeChanged ? "ratingChanged" : "").serialize(), 0);
		}
		// Runs in every case, single player or not.
		refreshView();
	}

	public void onStopGame(StopGameMove move) {
		getView().onGameStopped(move);
		// The game data is reset after the view has handled the stop.
		CardApp.getGameData().reset();
		refreshView();
	}

	public void onStatus(StatusMove move) {
		// details is comma-separated: first the current player, then tokens for restoreSnapshot,
		// then the rest as status text. An empty string makes nextToken throw.
		StringTokenizer st = new StringTokenizer(move.details, ",");
		GuiController view = getView().getTableGui();
		TableState gameState = view.getTableState();
		// The Results move is sent before the tokenizer is read, so it carries the scores as they
		// were before this status fills them again.
		if (CardApp.getInstance().singlePlayer) {
			gameState.getScores().setRating(Prefs.toRating(gameState.getScores().getValue()));
			CardApp.logEntry(MoveFactory.createResults(false, view.getTableState().getScores().serialize()));
		}

		// The tokenizer is read in order: first token, then the tokens restoreSnapshot takes, then
		// the remainder.
		gameState.setCurrentPlayer(st.nextToken());
		view.restoreSnapshot(st, move.statusCode);
		// The remainder is read into the scores. The first two characters of the returned string
		// are dropped to form the status text, and a string shorter than two characters makes
		// substring throw.
		gameState.setStatusText(gameState.getScores().deserialize(TokenUtils.remainder(st)).substring(2));
		// In single player the local name is set to "client", the name onUserInfo falls back on.
		// The first player's seat is then replayed as a SeatOnPlace with index 1, listing that
		// seat list's codes, after 500 ms.
		if (CardApp.getInstance().singlePlayer && (gameState.players.size() > 0)) {
			gameState.localPlayerName = "client";
			EventLog info = gameState.players.get(0);
			// Only a seatIndex of 0 or more is replayed.
			if (info.seatIndex >= 0) {
				SeatOnPlaceMove seatMove = MoveFactory.createSeatOnPlace(info.seatIndex);
				SeatList seats = view.getSeatList(info.seatIndex);
				for (int i = 0; i < seats.size(); i++) {
					seatMove.players.add(seats.get(i).code);
				}
				seatMove.placeName = info.playerName;
				seatMove.userName = Preferences.LOCAL_ROOM;
				seatMove.index = 1;
				CardApp.logWithDuration(seatMove.serialize(), 500);
			}
		}
		// The round is reset before the restored table's token is scheduled.
		view.getTableState().resetRound();
		// After the table's animation the seat states and the turn marker follow the restored table.
		scheduleAction(move.token, getView().getActionDuration(move));
		CardApp.logWithDuration(LocalMessageFactory.createNumPlayersChanged(view.getTableState().numPlayers).serialize(), 0);
		// This positions_changed is posted with a 100 ms duration, unlike the 0 used elsewhere.
		CardApp.logWithDuration(LocalMessageFactory.createNotification("positions_changed", "").serialize(), 100);
	}

	public void onStartGame(StartGameMove move) {
		getView().onGameStarted(move);
		// The token is stored on the table state before the GAME_STARTED text is shown and the
		// round starts.
		getView().getTableGui().getTableState().setToken(move.token);
		CardApp.logWithDuration(LocalMessageFactory.createTextMessage(ResultCode.GAME_STARTED.clientAction, ResultCode.GAME_STARTED.messageKey).serialize(), 0);
		CardApp.getGameData().startRound();
	}

	public void onChangeNumPlayers(ChangeNumPlayersMove move) {
		// The table state takes the new count before the view refreshes its seats, and the count
		// is then announced.
		getView().getTableGui().getTableState().numPlayers = move.numPlayers;
		getView().refreshSeats(move);
		CardApp.logWithDuration(LocalMessageFactory.createNumPlayersChanged(move.numPlayers).serialize(), 0);
	}

	public void onUserInfo(UserInfoMove umove) {
		TableState gameState = getView().getTableGui().getTableState();
		// A known player is updated and positions_changed is posted. The name "client" updates the
		// first player instead, with no notification, and any exception there (such as an empty
		// list) is ignored.
		EventLog player = gameState.findPlayer(umove.info.playerName);
		if (player != null) {
			player.update(umove.info.toPlayer());
			CardApp.logWithDuration(LocalMessageFactory.createNotification("positions_changed", "").serialize(), 0);
		}
		else if ("client".equals(umove.info.playerName)) {
			try {
				gameState.players.get(0).update(umove.info.toPlayer());
			}
			catch (Exception ex) {}
		}
	}

	public void onJoin(JoinMove move) {
		TableState gameState = getView().getTableGui().getTableState();
		// index 1 marks our own join: it records our name and game, asks for the Status, and also sits
		// at place 0 when seatIndex is 1.
		if (move.index == 1) {
			gameState.localPlayerName = move.playerName;
			gameState.gameName = move.userName;
			// Our own join asks for a Status with empty details.
			CardApp.logEntry(MoveFactory.createStatus(""));
			if (move.seatIndex == 1) {
				CardApp.logEntry(MoveFactory.createSeatOnPlace(0));
			}
			if (!CardApp.getInstance().singlePlayer) {
				CardApp.logWithDuration(LocalMessageFactory.createTextMessage(null, "you_joined_game").serialize(), 0);
				// In multiplayer a round starts only when seatIndex is 0.
				if (move.seatIndex == 0) {
					CardApp.getGameData().startRound();
				}
				CardApp.getInstance().rateManager.setEnabled(true);
			}
		}
		else if (!CardApp.getInstance().singlePlayer && CardApp.getInstance().themes.isOtherPlayer(move.token)) {
			CardApp.logWithDuration(LocalMessageFactory.createTextMessageWithoutFlag(null, AppUtils.formatMessage(
					CardApp.getInstance().getString(StringResources.user_joined_game), "username", move.gameName)).serialize(), 0);
		}
		// Every Join, our own included, appends a new entry. The entry is added without looking
		// for an existing one of the same name.
		EventLog player = new EventLog();
		player.playerName = move.playerName;
		player.username = move.gameName;
		player.placeIndex = move.placeIndex;
		player.token = move.token;
		gameState.players.add(player);
		CardApp.logWithDuration(LocalMessageFactory.createNotification("game_join_changed", "").serialize(), 0);
		refreshView();
	}

	public void onLeave(LeaveMove move) {
		TableState gameState = getView().getTableGui().getTableState();
		// Leaving or being kicked ourselves clears the table and runs onStopGame(null), so
		// onGameStopped must accept a null move.
		if (gameState.localPlayerName.equals(move.playerName)) {
			gameState.clear();
			getView().setCurrentSeat(-1);
			if (!CardApp.getInstance().singlePlayer) {
				CardApp.logWithDuration(LocalMessageFactory.createTextMessage(null, "you_left_game").serialize(), 0);
			}
			onStopGame(null);
		}
		else {
			// Another player is removed only when found. They are announced only in multiplayer
			// and only when their token is another player's.
			EventLog player = gameState.findPlayer(move.playerName);
			if (player != null) {
				gameState.players.remove(player);
				if (!CardApp.getInstance().singlePlayer && CardApp.getInstance().themes.isOtherPlayer(player.token)) {
					CardApp.logWithDuration(LocalMessageFactory.createTextMessageWithoutFlag(null, AppUtils.formatMessage(
							CardApp.getInstance().getString(StringResources.user_left_game), "username", player.username)).serialize(), 0);
				}
			}
		}
		// game_join_changed and refreshView follow in both branches.
		CardApp.logWithDuration(LocalMessageFactory.createNotification("game_join_changed", "").serialize(), 0);
		refreshView();
	}

	/**
	 * Works like onLeave with two differences: the announcement of another player skips the
	 * isOtherPlayer check, and no refreshView follows.
	 */
	public void onKick(KickUserMove move) {
		TableState gameState = getView().getTableGui().getTableState();
		if (gameState.localPlayerName.equals(move.playerName)) {
			gameState.clear();
			getView().setCurrentSeat(-1);
			if (!CardApp.getInstance().singlePlayer) {
				CardApp.logWithDuration(LocalMessageFactory.createTextMessage(null, "you_kicked").serialize(), 0);
			}
			onStopGame(null);
		}
		else {
			EventLog player = gameState.findPlayer(move.playerName);
			if (player != null) {
				gameState.players.remove(player);
				if (!CardApp.getInstance().singlePlayer) {
					CardApp.logWithDuration(LocalMessageFactory.createTextMessageWithoutFlag(null, AppUtils.formatMessage(
							CardApp.getInstance().getString(StringResources.user_kicked), "username", player.username)).serialize(), 0);
				}
			}
		}
		CardApp.logWithDuration(LocalMessageFactory.createNotification("game_join_changed", "").serialize(), 0);
	}

	public void onDealCards(DealCardsMove dmove) {
		long endTime = getView().dealCards(dmove);
		// The token is stored on the table state before it is scheduled.
		getView().getTableGui().getTableState().setToken(dmove.token);
		// dealCards returns the end time that SchedulerTask compares with Clock.now().
		scheduleAction(dmove.token, endTime);
	}

	public void onResults(ResultsMove rmove) {
		// The scores are replaced from the move's message, then positions are announced.
		getView().getTableGui().getTableState().getScores().deserialize(rmove.message);
		CardApp.logWithDuration(LocalMessageFactory.createNotification("positions_changed", "").serialize(), 0);
	}

	/**
	 * When the view's current seat is not the current player, every seat is disabled. Otherwise a
	 * seat is enabled only if the card under its code is a valid play. With no seat list, neither
	 * the seats nor the animation are touched.
	 */
	public void refreshSeatStates() {
		GuiController view = getView().getTableGui();
		TableState gameState = view.getTableState();
		if (view.getPlayerSeats() != null) {
			for (int i = 0; i < view.getPlayerSeats().size(); i++) {
				SeatView seat = view.getPlayerSeats().get(i);
				if (view.currentSeat != gameState.currentPlayer) {
					seat.enabled = false;
				}
				else {
					Card current = gameState.deck.getCard(seat.code);
					seat.enabled = view.isValidPlay(current);
				}
			}
			getView().playSelectionAnimation();
		}
	}

	/**
	 * endTime is an absolute time. With no current activity nothing is posted, so handleMessage
	 * never runs for this token.
	 */
	protected void scheduleAction(String message, long endTime) {
		if (CardApp.getCurrentActivity() != null) {
			CardApp.getCurrentActivity().runOnUiThread(new SchedulerTask(this, message, endTime));
		}
	}

	/**
	 * Called from CountdownTimer.onFinish with the token that was given to scheduleAction.
	 */
	protected abstract void handleMessage(String message);

	public abstract void onResetScore(ResetScoreMove rmove);

	protected abstract StatsStore getModel();

	protected void refreshView() {
		CardApp.getInstance().rateManager.refresh();
	}

	/**
	 * Called when a countdown finishes while the game is still running.
	 */
	protected void refreshViewAndRestart() {
		refreshView();
		CardApp.getInstance().rateManager.startTimer();
	}

	/**
	 * Every handler reaches the table state through getView().getTableGui().getTableState().
	 */
	public abstract TableController getView();
}
