/*
 * Client-side table animator for Tablanet. Each method turns a server move into card view changes
 * on the TableScene, queues the animation steps on its animator, schedules sound effects and
 * returns the time the animation ends. Drop and take moves with row 1 first run magicMove, which
 * animates the table selection the move needs, and the real throw or take starts when that
 * animation ends. setTable must be called first, because the board and the refresh listener are
 * set there. Most animations then block input and end the turn at their deadline.
 */
package com.elvetra.tablanet.gui;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.PlayerResetListener;
import com.elvetra.cardgame.gui.TableController;
import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.animation.AnimationSequence;
import com.elvetra.tablanet.gui.animation.Animations;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.IndexedMove;
import com.elvetra.cardgame.protocol.move.StartGameMove;
import com.elvetra.cardgame.protocol.move.StatusMove;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameViewController extends TableController {

	private TableScene board;
	private TableRefreshListener refreshListener;
	
	@Override
	public GuiController getTableGui() {
		return getTable();
	}
	
	public void setTable(GuiController board) {
		this.board = (TableScene) board;
		// The listener is bound to this board, so a new table needs setTable again to rebuild it.
		refreshListener = new TableRefreshListener(this.board);
	}
	
	public TableScene getTable() {
		return board;
	}

	@Override
	public long dealCards(DealCardsMove move) {
		// One deal sound is scheduled per card, 100 ms apart. With 6 cards per deal they fall at
		// 0, 100 and so on up to 500 ms from now.
		for (int i = 0; i < board.getState().getCardsPerDeal(); i++) {
			TablanetApp.getEffects().scheduleDeal(Clock.now() + i*100);
		}
		return super.dealCards(move);
	}

	@Override public void onGameStarted(StartGameMove move) {
		super.onGameStarted(move);
		TablanetApp.getEffects().scheduleShuffle(Clock.now());
	}

	public long animateFirstCards(FirstFourCardsMove move) {
		SeatList deck = board.getDeckArea();
		SeatList boardArea = board.getBottomArea();
		for (String code : move.cards) {
			// This is always the top of the deck, because each moved card leaves it. Each card is
			// revealed with the server's code before it moves to the table.
			SeatView card = deck.get(0);
			card.hidden = false;
			card.code = code;
			board.moveCard(card, deck, boardArea);
		}
		AnimationSequence output = Animations.shuffleAnimation(board);
		for (int j = 0; j < output.steps.size(); j++) {
			CardAnimation current = output.steps.get(j);
			// Steps are staggered by 200 ms each, so the fourth step starts 600 ms after its own
			// delay. The card sound is scheduled at that shifted time.
			current.startDelay += j*200;
			board.renderState.animator.add(current);				
			TablanetApp.getEffects().scheduleCard(current.startDelay);
		}
		sendEndTurnMessage(output.endTime);
		return output.endTime;
	}
	
	@Override
	public long getActionDuration(StatusMove move) {
		
		for (int i = 0; i < board.getState().numPlayers; i++) {
			// The local seat is refreshed through its own method, and other seats are refreshed by
			// index.
			if (board.currentSeat == i) {
				board.refreshOwnHand();
			} else {
				board.refreshHand(board.getSeatList(i), i);
			}
		}

		AnimationSequence output = Animations.refreshAnimation(board, refreshListener);
		for (CardAnimation current : output.steps) {
			board.renderState.animator.add(current);
		}
		
        long deadline = output.endTime;
        sendBlockInputMessage(deadline);
        sendEndTurnMessage(deadline);
		return deadline;
	}

	public long animateDrop(DropCardMove move) {
		long startTime = Clock.now();
		if (move.row == 1) {
			startTime = this.magicMove(move);
		}
		TablanetApp.getEffects().scheduleCard(startTime);
		SeatList hand = board.getSeatList(move.column);
		SeatList boardArea = board.getBottomArea();
		SeatView seat;
		// The local player's card is found by code. For an opponent, the first card of the hand
		// takes the played code.
		if (move.column == board.currentSeat) {
			seat = hand.find(move.card);
		} else {
			seat = hand.get(0);
			seat.code = move.card;
			seat.hidden = false;
		}
		hand.remove(seat);
		// The thrown card goes to index 0 of the table area.
		boardArea.place(seat, 0);
		seat.hidden = false;
		AnimationSequence output = Animations.throwCardAnimation(board, boardArea, hand, seat,
				refreshListener, startTime);
		for (CardAnimation current : output.steps) {
			board.renderState.animator.add(current);
		}
        long deadline = output.endTime;
        sendBlockInputMessage(deadline);
        sendEndTurnMessage(deadline);
        // Magic moves also block the zoomer until the same deadline.
        if (move.row == 1) {
        	sendBlockZoomerMessage(deadline);
        }
		return deadline;
	} 
	
	/**
	 * toDeselect holds the selected table cards the move does not use, and toSelect holds the
	 * unselected ones it needs. The end time of the result is when the following throw or take
	 * should start.
	 */
	public long magicMove(IndexedMove move) {
		SeatList boardArea = board.getBottomArea();
		SeatList hand = board.getSeatList(move.column);
		List<SeatView> toDeselect = new ArrayList<SeatView>();
		List<SeatView> toSelect = new ArrayList<SeatView>();
		String card = null;
		// A drop uses no table cards, so every selected one is deselected and nothing is selected.
		if (move instanceof DropCardMove) {
			DropCardMove dropMove = (DropCardMove)move;
			card = dropMove.card; 
			for (SeatView seat : boardArea.getViews()) {
				if (seat.selected) {
					toDeselect.add(seat);
				} 
			}
		} else if (move instanceof TakeCardsMove) {
			TakeCardsMove takeMove = (TakeCardsMove)move;
			// For a take, the code of the hand card is in player.
			card = takeMove.player;
			// This map is used as a set of the codes in all groups. A table card is needed if any
			// group holds its code.
			Map<String, String> indexed = new HashMap<String, String>();
			for (List<String> group : takeMove.groups) {
				for (String code : group) {
					indexed.put(code, code);
				}
			}
			for (SeatView seat : boardArea.getViews()) {
				if (seat.selected && !indexed.containsKey(seat.code)) {
					toDeselect.add(seat);
				} else if (!seat.selected && indexed.containsKey(seat.code)) {
					toSelect.add(seat);
				}
			}
		}
		SeatView seat;
		if (move.column == board.currentSeat) {
			seat = hand.find(card);
		} else {
			seat = hand.get(0);
			seat.code = card;
			seat.hidden = false;
		}
		AnimationSequence output = Animations.magicMove(board, hand, board.magicOverlay, toDeselect,
				toSelect, seat, 
						new PlayerResetListener(move));
		for (CardAnimation current : output.steps) {
			board.renderState.animator.add(current);
		}
		board.magicOverlay.visible = true;
		return output.endTime;
	}
	
	
	public long animateTake(TakeCardsMove move) {
		long startTime = Clock.now();
		if (move.row == 1) {
			startTime = this.magicMove(move);
		}
		// Captured cards go to the pile of the mover's team, not to that of the seat.
		int teamIndex = MeldFinder.getTeamIndex(board.getState().numPlayers, move.column);
		SeatList hand = board.getSeatList(move.column);
		SeatList boardArea = board.getBottomArea();
		SeatList trickPile = board.getTrickArea(teamIndex);
		SeatView seat;
		if (move.column == board.currentSeat) {
			seat = hand.find(move.player);
		} else {
			seat = hand.get(0);
			// Unlike a drop, the opponent's card is revealed only later, at the same step as the
			// local case.
			seat.code = move.player;
		}
		List<List<SeatView>> groups = new ArrayList<List<SeatView>>();
		for (List<String> group : move.groups) {
			List<SeatView> viewGroup = new ArrayList<SeatView>();
			groups.add(viewGroup);
			for (String code : group) {
				// Each group card is moved from the table to the trick pile and deselected at
				// once. The views are also kept by group for takeAnimation.
				SeatView card = boardArea.find(code);
				viewGroup.add(card);
				boardArea.remove(card);
				trickPile.add(card);
				board.setCardSelected(card, false);
			}
		}
		seat.hidden = false;
		hand.remove(seat);
		trickPile.add(seat);
		AnimationSequence output = Animations.takeAnimation(board, seat, groups, hand, boardArea,
				trickPile, startTime);
		
		// This runs after takeAnimation has been built, on the table area with the taken cards
		// already removed.
		Animations.snapAllToBoard(boardArea);
		TablanetApp.getEffects().scheduleCard(startTime);
		// The take sound plays 1900 ms after the move starts, near the end of the take animation.
		TablanetApp.getEffects().scheduleTake(500L + startTime + 1400L);

		for (CardAnimation current : output.steps) {
			board.renderState.animator.add(current);
		}
        long deadline = output.endTime;
        sendBlockInputMessage(deadline);
        sendEndTurnMessage(deadline);
        if (move.row == 1) {
        	sendBlockZoomerMessage(deadline);
        }
		return deadline;
	} 
	
}
