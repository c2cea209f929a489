package com.elvetra.tablanet.gui;

import android.view.MotionEvent;
import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.CardUtils;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.List;

/**
 * The human's card play on the table view: a tap on a board card selects or unselects it, a tap
 * on a playable card of the own hand throws it (nothing selected) or takes the selected cards
 * with it. Taps are refused when it is not our turn, while the last move's animation runs, or
 * while our own move waits for the server's answer.
 */
public class TableInput implements View.OnTouchListener {
	/** how long a sent move may stay unanswered before taps are taken again */
	private static final long WAIT_LIMIT = 5000;

	private final TableScene scene;

	public TableInput(TableScene scene) {
		this.scene = scene;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the lift counts as a tap. Returning true for every event is needed to receive the
		// ACTION_UP after ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tap(event.getX(), event.getY());
		}
		return true;
	}

	/**
	 * @return true when the tap selected a card or sent a move
	 */
	public boolean tap(float x, float y) {
		TablanetClientModel state = scene.getState();
		GuiController.InputState input = scene.inputState;
		long now = Clock.now();
		// Refused when no game runs, we have no seat, it is another seat's turn, an animation
		// blocks input, or a sent move is still unanswered within WAIT_LIMIT.
		if (!state.running || scene.currentSeat < 0 || state.currentPlayer != scene.currentSeat
				|| now < input.blockedUntil || (input.waiting && now - input.waitingSince < WAIT_LIMIT)) {
			return false;
		}
		SeatView view = scene.pick(x, y);
		// Locked or moving cards never react.
		if (view == null || view.locked || view.moving) {
			return false;
		}
		SeatList hand = scene.getPlayerSeats();
		// Board cards are checked first: they toggle selection and never send a move.
		if (scene.getBottomArea().indexOf(view) >= 0) {
			scene.setCardSelected(view, !view.selected);
			// So the seat states follow the new selection.
			CardApp.getInstance().gameController.getGameHandler().refreshSeatStates();
			return true;
		}
		// Only enabled cards of our own hand may be played.
		if (hand == null || hand.indexOf(view) < 0 || !view.enabled) {
			return false;
		}
		Card card = state.deck.getCard(view.code);
		if (!scene.isValidPlay(card)) {
			return false;
		}
		// With no board card selected the card is thrown; otherwise it takes the selected cards.
		if (scene.selectedCards.isEmpty()) {
			DropCardMove move = new DropCardMove();
			move.column = scene.currentSeat;
			move.row = 0;
			move.card = view.code;
			send(move, now);
		} else {
			// Melds are found from the selected cards against the whole board.
			List<List<Card>> groups = MeldFinder.findValidMeld(card, cards(scene.selectedCards),
					cards(scene.getBottomArea().getViews()));
			TakeCardsMove move = new TakeCardsMove();
			move.column = scene.currentSeat;
			move.row = 0;
			move.player = view.code;
			move.groups = CardUtils.toNameLists(groups);
			send(move, now);
		}
		return true;
	}

	/**
	 * Sends the move; taps wait for the server's answer (sendBlockInputMessage clears the flag).
	 */
	private void send(Move move, long now) {
		// Set before sending, so a second tap is refused until the answer comes or WAIT_LIMIT
		// passes.
		scene.inputState.waiting = true;
		scene.inputState.waitingSince = now;
		CardApp.logEntry(move);
	}

	private List<Card> cards(List<SeatView> views) {
		List<Card> result = new ArrayList<Card>();
		for (SeatView view : views) {
			result.add(scene.getState().deck.getCard(view.code));
		}
		return result;
	}
}
