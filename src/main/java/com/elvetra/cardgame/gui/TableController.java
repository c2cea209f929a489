package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ads.AdManager;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.animation.AnimationSequence;
import com.elvetra.cardgame.gui.animation.AnimationBase;
import com.elvetra.cardgame.gui.anim.RotateAnimation;
import com.elvetra.cardgame.gui.scene.Angles;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.scene.RotationState;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.protocol.local.BlockUserInputMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.FinishGameMove;
import com.elvetra.cardgame.protocol.move.ResetScoreMove;
import com.elvetra.cardgame.protocol.move.SeatOnPlaceMove;
import com.elvetra.cardgame.protocol.move.SpyMove;
import com.elvetra.cardgame.protocol.move.StandUpMove;
import com.elvetra.cardgame.protocol.move.StartGameMove;
import com.elvetra.cardgame.protocol.move.StatusMove;
import com.elvetra.cardgame.protocol.move.StopGameMove;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the table screen: turns game moves into card animations, camera moves and seat state on
 * the object returned by getGameState().
 */
public abstract class TableController {

	public void setCurrentSeat(int currentSeat) {
		getGameState().currentSeat = currentSeat;
	}

	public int getCurrentSeat() {
		return getGameState().currentSeat;
	}
	
	public void playSelectionAnimation() {
		if (getGameState().getPlayerSeats() != null) {
			// Only runs when player seats exist; each animation in the batch is timed over 200 ms.
			queueCardMoves(AnimationBase.handAnimation(getGameState(), getGameState().getPlayerSeats(), 200L).steps);
		}
	}
	
	public void onGameStarted(StartGameMove move) {
		SeatList deck = getGameState().getDeckArea();
		// Cards are animated back before the seats are hidden, so the animations are built from
		// the layout that was still showing.
		animateCardMoves();
		
		for (int i = 0; i < deck.size(); i++) {
			deck.get(i).hidden = true;
		}
		
		getGameState().selectionEnabled = false;
		getGameState().roundFinished = false;
		getGameState().getTableState().running = true;
		AdManager.getInstance().pause();
	}
	
	/**
	 * Clears every seat list, then animates all cards; returns the batch end time without queueing
	 * any extra messages.
	 */
	protected long animateCardMoves() {
		resetViews();
		
		AnimationSequence batch = AnimationBase.collectAll(getGameState());
		for (int i = 0; i < batch.steps.size(); i++) {
			CardAnimation anim = batch.steps.get(i);
			getGameState().renderState.animator.cancel(anim.target);
			// Staggers starts by 5 ms per card, so the tenth card (i = 9) starts 45 ms after the
			// first.
			anim.startDelay += i * 5;
			getGameState().renderState.animator.add(anim);
		}
		
		return batch.endTime;
	}
	
	protected void resetViews() {
		for (SeatList list : getGameState().seatLists.values()) {
			list.clear();
		}
		for (SeatView view : getGameState().seatViews.values()) {
			getGameState().getDeckArea().remove(view);
		}
	}

	public void refreshSeats(ChangeNumPlayersMove move) {
		for (int i = 0; i < move.numPlayers; i++) {
			if (i == getGameState().currentSeat) {
				getGameState().layout();
			} else {
				getGameState().configureSeat(getGameState().getSeatList(i), i);
			}
		}
	}

	public void onScoreReset(ResetScoreMove move) {
		// nothing to do in the GUI
	}

	public void onGameFinished(FinishGameMove move) {
		getGameState().winnerSeat = getGameState().currentSeat;
		endRound();
		
		CardApp.logWithDuration(LocalMessageFactory.createNotification(
				"game_finished", "").serialize(), 0L);		
	}

	public void onGameStopped(StopGameMove move) {
		endRound();
	}

	/**
	 * Shared by finish and stop: un-hides and unlocks every seat view, animates the cards back,
	 * marks the game stopped and resumes ads.
	 */
	private void endRound() {
		SeatList deck = getGameState().getDeckArea();
		
		deck.clear();
		for (SeatView view : getGameState().seatViews.values()) {
			deck.remove(view);
			view.hidden = false;
			view.locked = false;
		}
		
		animateCardMoves();
		getGameState().getTableState().running = false;
		AdManager.getInstance().resume();
	}
	
	public void seatOnPlace(SeatOnPlaceMove move) {
		getGameState().renderState.cameraState.fromAngle = Angles.startAngle();
		getGameState().renderState.cameraState.toAngle = Angles.endAngle();
		// The camera swings from the start angle to the end angle and settles on the angle of the
		// seat that was taken.
		getGameState().renderState.cameraState.targetAngle = getGameState().getSeatAngle(move.seat);
		updateDeadline(AnimationBase.seatOnPlace(getGameState(), move.seat));
		
		for (SeatView view : getGameState().getPlayerSeats().getViews()) {
			view.hidden = false;
		}
		getGameState().selectionEnabled = true;
	}

	public void onStandUp(StandUpMove move) {
		// Only the local player standing up moves the camera; moves for other seats are ignored.
		if (move.seat == getGameState().currentSeat) {
			SeatList list = getGameState().getSeatList(move.seat);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).locked = false;
			}
			getGameState().renderState.cameraState.fromAngle = Angles.endAngle();
			getGameState().renderState.cameraState.toAngle = Angles.CENTER_ANGLE;
			// Aims 45 degrees past the seat angle, so a seat at 90 gives a target of 135.
			getGameState().renderState.cameraState.targetAngle = getGameState().getSeatAngle(move.seat) + 45;
			updateDeadline(AnimationBase.rotateTo(getGameState(), 
					getGameState().renderState.cameraState.targetAngle));
			
			for (SeatView view : getGameState().getPlayerSeats().getViews()) {
				view.hidden = true;
			}
			getGameState().selectionEnabled = false;
		}
	}

	/**
	 * Each group in spy.groups must hold at least as many cards as its seat has views, or
	 * cards.get(j) throws.
	 */
	public long showSpiedCards(SpyMove spy) {
		AnimationSequence batch = AnimationBase.spyBatch(getGameState(), spy.spyIndex, Clock.now());
		for (int i = 0; i < spy.counts.size(); i++) {
			List<String> cards = spy.groups.get(i);
			SeatList seatList = getGameState().getSeatList(spy.counts.get(i));
			List<SeatView> views = new ArrayList<SeatView>(seatList.getViews());
			// Views are copied before clear() so each one can be placed again with its new value.
			seatList.clear();
			for (int j = 0; j < views.size(); j++) {
				SeatView view = views.get(j);
				view.code = cards.get(j);
				seatList.place(view, getGameState().findInsertIndex(seatList, view.code));
				view.hidden = false;
			}
			batch.steps.addAll(AnimationBase.handAnimation(getGameState(), seatList, 1).steps);
		}
		AnimationSequence playerBatch = AnimationBase.collectAnimation(getGameState(),
				getGameState().getPlayerSeats(), 100, batch.endTime);
		batch.steps.addAll(playerBatch.steps);
		// Needs at least one player animation, or get(0) throws; the listener hides the other
		// seats once the first player card has moved.
		playerBatch.steps.get(0).addListener(new SeatingListener(this, spy));
		queueCardMoves(batch.steps);
		updateDeadline(batch);
		
		// All three messages carry the same end time, so input, zoom and the end of the turn are
		// released together.
		sendEndTurnMessage(batch.endTime);
		sendBlockInputMessage(batch.endTime);
		sendBlockZoomerMessage(batch.endTime);
		return batch.endTime;
	}

	public long dealCards(DealCardsMove deal) {
		
		long endTime = 0;
		// Keeps the latest end time over all seats, so the end-turn message waits for the slowest
		// deal.
		for (int i = 0; i < getGameState().getTableState().numPlayers; i++) {
			endTime = Math.max(endTime, dealSeatCards(deal.cards,
					getGameState().getTableState().getCardsPerDeal(), i, Clock.now()));
		}

		queueCardMoves(AnimationBase.collectAll(getGameState()).steps);
		sendEndTurnMessage(endTime);
		return endTime;
	}

	/**
	 * Takes count cards from the top of the active pile; the pile needs at least count views.
	 */
	private long dealSeatCards(List<String> cards, int count, int index, long deadline) {
		List<SeatView> deck = getGameState().getDeckArea().getViews();
		
		SeatList seatList = getGameState().getSeatList(index);
		boolean isSelf = (getGameState().currentSeat == index);
		for (int i = 0; i < count; i++) {
			// Counts from the end of the pile, so i = 0 takes the last view.
			SeatView view = deck.get(deck.size() - i - 1);
			view.moving = true;
			view.hidden = isOtherSeat(view, index);
			if (isSelf) {
				// only the local player's cards get their faces
				view.code = cards.get(i);
			}
			seatList.place(view, getGameState().findInsertIndex(seatList, view.code));
		}
		// Removes the dealt views from the active pile so the next seat takes different cards.
		deck.removeAll(seatList.getViews());

		AnimationSequence batch = AnimationBase.collectAnimation(getGameState(), seatList, 600, deadline);
	
		for (int i = 0; i < count; i++) {
			// Lengthens each card by 200 ms more than the one before: the third card (i = 2) runs
			// 400 ms longer.
			batch.steps.get(i).duration += 200 * i;
		}

		updateDeadline(batch);
		queueCardMoves(batch.steps);
		return batch.endTime;
	}

	protected boolean isOtherSeat(SeatView view, int index) {
		return getGameState().currentSeat != index;
	}

	protected void sendBlockInputMessage(long endTime) {
		BlockUserInputMessage message = LocalMessageFactory.createBlockUserInput(endTime, endTime);
		getGameState().inputState.blockedUntil = endTime;
		getGameState().inputState.waiting = false;
		CardApp.getInstance().analytics.send(message.serialize());
	}

	protected void sendBlockZoomerMessage(long endTime) {
		CardApp.getInstance().analytics.send(LocalMessageFactory.createBlockZoomer(endTime).serialize());
	}
	
	protected void sendEndTurnMessage(long endTime) {
		CardApp.getInstance().analytics.send(LocalMessageFactory.createMoveEnds(endTime).serialize());
	}

	/**
	 * Only raises endTime; a batch whose end already lies later keeps it.
	 */
	protected void updateDeadline(AnimationSequence batch) {
		for (CardAnimation anim : batch.steps) {
			batch.endTime = Math.max(batch.endTime, anim.startDelay + anim.duration);
		}
	}

	public void queueCardMoves(List<CardAnimation> animations) {
		for (CardAnimation anim : animations) {
			getGameState().renderState.animator.add(anim);
		}
	}

	public synchronized void refreshView() {
		TableState tableState = getGameState().getTableState();
		rotateToSeat(tableState.currentPlayer, tableState.rotationDirection);
	}

	/**
	 * Rotates only while a game runs and the target seat changes; otherwise it only clears or sets
	 * the rotating flag.
	 */
	public synchronized void rotateToSeat(int seat, int direction) {
		RotationState rotState = getGameState().rotation;
		if (getGameState().getTableState().running) {
			rotState.rotating = true;
			if (rotState.seat != seat) {
				RotateAnimation anim = new RotateAnimation();
				anim.rotation = rotState;
				// A negative seat means no earlier seat, so the rotation starts from 0 degrees
				// with no delay.
				anim.fromAngle = (rotState.seat >= 0 ? getGameState().getSeatAngle(rotState.seat) : 0);
				anim.toAngle = getGameState().getSeatAngle(seat);
				// Adds 360 so the turn goes in the requested direction: from 300 to 30 going
				// forward becomes 300 to 390.
				if (direction > 0 && anim.toAngle < anim.fromAngle) {
					anim.toAngle += 360;
				}
				if (direction < 0 && anim.toAngle > anim.fromAngle) {
					anim.fromAngle += 360;
				}
				// Waits 500 ms before rotating away from an earlier seat; each rotation lasts 500
				// ms.
				anim.startDelay = Clock.now() + (rotState.seat >= 0 ? 500 : 0);
				anim.duration = 500;
				getGameState().renderState.animator.add(anim);
				rotState.seat = seat;
			}
		} else {
			rotState.rotating = false;
		}
	}

	public abstract long getActionDuration(StatusMove statusMove);
	public abstract GuiController getGameState();
}
