/*
 * Subclasses supply the GUI controller through getTableGui, which is called again on every access,
 * and a duration for each status move. Game start, stop and finish, deals, spying, seating and
 * standing up each become batches on the render state's animator, camera angle targets and flags
 * on seat views and table state. Timed methods take an end time from their batch and send it in
 * local messages through the app's analytics channel. Only refreshView and rotateToSeat lock on
 * this instance.
 */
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
 * the object returned by getTableGui().
 */
public abstract class TableController {

	public void setCurrentSeat(int currentSeat) {
		getTableGui().currentSeat = currentSeat;
	}

	public int getCurrentSeat() {
		return getTableGui().currentSeat;
	}
	
	/**
	 * Does nothing when there are no player seats. Otherwise it queues a hand animation over them,
	 * with 200 passed to handAnimation, and updates no deadline.
	 */
	public void playSelectionAnimation() {
		if (getTableGui().getPlayerSeats() != null) {
			queueCardMoves(AnimationBase.handAnimation(getTableGui(), getTableGui().getPlayerSeats(), 200L).steps);
		}
	}
	
	/**
	 * Hides the deck area's cards only after animateCardMoves has emptied the seat lists and
	 * queued its batch. It then disables selection, reopens the round, marks the table running and
	 * pauses ads.
	 */
	public void onGameStarted(StartGameMove move) {
		SeatList deck = getTableGui().getDeckArea();
		animateCardMoves();
		
		for (int i = 0; i < deck.size(); i++) {
			deck.get(i).hidden = true;
		}
		
		getTableGui().selectionEnabled = false;
		getTableGui().roundFinished = false;
		getTableGui().getTableState().running = true;
		AdManager.getInstance().pause();
	}
	
	/**
	 * Each step first cancels any running animation on its target and then gets i * 5 ms of extra
	 * start delay. With 40 steps the last one starts 195 ms after its base delay. The returned
	 * endTime is the value collectAll set, before this stagger is added.
	 */
	protected long animateCardMoves() {
		resetViews();
		
		AnimationSequence batch = AnimationBase.collectAll(getTableGui());
		for (int i = 0; i < batch.steps.size(); i++) {
			CardAnimation anim = batch.steps.get(i);
			getTableGui().renderState.animator.cancel(anim.target);
			anim.startDelay += i * 5;
			getTableGui().renderState.animator.add(anim);
		}
		
		return batch.endTime;
	}
	
	/**
	 * Clears every seat list, then also removes each known seat view from the deck area list.
	 */
	protected void resetViews() {
		for (SeatList list : getTableGui().seatLists.values()) {
			list.clear();
		}
		for (SeatView view : getTableGui().seatViews.values()) {
			getTableGui().getDeckArea().remove(view);
		}
	}

	/**
	 * For seats 0 to numPlayers-1, the local seat triggers a full layout and every other seat is
	 * configured on its own. With numPlayers 4 and currentSeat 1, layout runs once and
	 * configureSeat runs for seats 0, 2 and 3.
	 */
	public void refreshSeats(ChangeNumPlayersMove move) {
		for (int i = 0; i < move.numPlayers; i++) {
			if (i == getTableGui().currentSeat) {
				getTableGui().layout();
			} else {
				getTableGui().configureSeat(getTableGui().getSeatList(i), i);
			}
		}
	}

	public void onScoreReset(ResetScoreMove move) {
		// nothing to do in the GUI
	}

	/**
	 * Records the local seat as the winner and ends the round before logging a game_finished
	 * notification with zero duration.
	 */
	public void onGameFinished(FinishGameMove move) {
		getTableGui().winnerSeat = getTableGui().currentSeat;
		endRound();
		
		CardApp.logWithDuration(LocalMessageFactory.createNotification(
				"game_finished", "").serialize(), 0L);		
	}

	public void onGameStopped(StopGameMove move) {
		endRound();
	}

	/**
	 * Shared by finish and stop. It empties the deck area, unhides and unlocks every seat view,
	 * animates the card moves, then marks the table stopped and resumes ads.
	 */
	private void endRound() {
		SeatList deck = getTableGui().getDeckArea();
		
		deck.clear();
		for (SeatView view : getTableGui().seatViews.values()) {
			deck.remove(view);
			view.hidden = false;
			view.locked = false;
		}
		
		animateCardMoves();
		getTableGui().getTableState().running = false;
		AdManager.getInstance().resume();
	}
	
	/**
	 * The camera sweeps from the start angle to the end angle and aims at this seat's angle.
	 * updateDeadline then recomputes the endTime of the batch that AnimationBase.seatOnPlace
	 * returns. After that the player's cards are shown and selection is enabled.
	 */
	public void seatOnPlace(SeatOnPlaceMove move) {
		getTableGui().renderState.cameraState.fromAngle = Angles.startAngle();
		getTableGui().renderState.cameraState.toAngle = Angles.endAngle();
		getTableGui().renderState.cameraState.targetAngle = getTableGui().getSeatAngle(move.seat);
		updateDeadline(AnimationBase.seatOnPlace(getTableGui(), move.seat));
		
		for (SeatView view : getTableGui().getPlayerSeats().getViews()) {
			view.hidden = false;
		}
		getTableGui().selectionEnabled = true;
	}

	/**
	 * Only the local player standing up has any effect. Their cards are unlocked and the camera
	 * swings from the end angle toward the center, aiming 45 degrees past the seat angle: seat
	 * angle 90 gives 135. Their cards are then hidden and selection is disabled.
	 */
	public void onStandUp(StandUpMove move) {
		if (move.seat == getTableGui().currentSeat) {
			SeatList list = getTableGui().getSeatList(move.seat);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).locked = false;
			}
			getTableGui().renderState.cameraState.fromAngle = Angles.endAngle();
			getTableGui().renderState.cameraState.toAngle = Angles.CENTER_ANGLE;
			getTableGui().renderState.cameraState.targetAngle = getTableGui().getSeatAngle(move.seat) + 45;
			updateDeadline(AnimationBase.rotateTo(getTableGui(), 
					getTableGui().renderState.cameraState.targetAngle));
			
			for (SeatView view : getTableGui().getPlayerSeats().getViews()) {
				view.hidden = true;
			}
			getTableGui().selectionEnabled = false;
		}
	}

	/**
	 * For group i, spy.counts.get(i) is used as the seat index and spy.groups.get(i) holds that
	 * seat's codes, matched to its views in their current order. Views are copied before the clear
	 * so each can be placed again at its sorted position by findInsertIndex with its new code.
	 * Each group needs at least as many codes as the seat has views, and the player seats must not
	 * be empty.
	 */
	public long showSpiedCards(SpyMove spy) {
		AnimationSequence batch = AnimationBase.spyBatch(getTableGui(), spy.spyIndex, Clock.now());
		for (int i = 0; i < spy.counts.size(); i++) {
			List<String> cards = spy.groups.get(i);
			SeatList seatList = getTableGui().getSeatList(spy.counts.get(i));
			List<SeatView> views = new ArrayList<SeatView>(seatList.getViews());
			seatList.clear();
			for (int j = 0; j < views.size(); j++) {
				SeatView view = views.get(j);
				view.code = cards.get(j);
				seatList.place(view, getTableGui().findInsertIndex(seatList, view.code));
				view.hidden = false;
			}
			batch.steps.addAll(AnimationBase.handAnimation(getTableGui(), seatList, 1).steps);
		}
		AnimationSequence playerBatch = AnimationBase.collectAnimation(getTableGui(),
				getTableGui().getPlayerSeats(), 100, batch.endTime);
		batch.steps.addAll(playerBatch.steps);
		playerBatch.steps.get(0).addListener(new SeatingListener(this, spy));
		queueCardMoves(batch.steps);
		// Must come before the three messages below, so endTime covers every step, including the
		// player batch.
		updateDeadline(batch);
		
		sendEndTurnMessage(batch.endTime);
		sendBlockInputMessage(batch.endTime);
		sendBlockZoomerMessage(batch.endTime);
		return batch.endTime;
	}

	/**
	 * Every seat is dealt getCardsPerDeal() cards with its own Clock.now() deadline. The returned
	 * endTime is the latest seat's end, and only the end-turn message carries it. deal.cards is
	 * passed to every seat, but only the local seat reads it.
	 */
	public long dealCards(DealCardsMove deal) {
		
		long endTime = 0;
		for (int i = 0; i < getTableGui().getTableState().numPlayers; i++) {
			endTime = Math.max(endTime, dealSeatCards(deal.cards,
					getTableGui().getTableState().getCardsPerDeal(), i, Clock.now()));
		}

		queueCardMoves(AnimationBase.collectAll(getTableGui()).steps);
		sendEndTurnMessage(endTime);
		return endTime;
	}

	/**
	 * Takes cards from the end of the deck list: with 10 deck views and count 3, it takes indexes
	 * 9, 8 and 7. Each card is flagged as moving and is hidden unless the seat is local. Only the
	 * local seat's cards get codes, in deal order. The deck must hold at least count views.
	 */
	private long dealSeatCards(List<String> cards, int count, int index, long deadline) {
		List<SeatView> deck = getTableGui().getDeckArea().getViews();
		
		SeatList seatList = getTableGui().getSeatList(index);
		boolean isSelf = (getTableGui().currentSeat == index);
		for (int i = 0; i < count; i++) {
			SeatView view = deck.get(deck.size() - i - 1);
			view.moving = true;
			view.hidden = isOtherSeat(view, index);
			if (isSelf) {
				// only the local player's cards get their faces
				view.code = cards.get(i);
			}
			seatList.place(view, getTableGui().findInsertIndex(seatList, view.code));
		}
		// Drops from the deck view list every view now in this seat's list, so the next seat draws
		// from the new end.
		deck.removeAll(seatList.getViews());

		AnimationSequence batch = AnimationBase.collectAnimation(getTableGui(), seatList, 600, deadline);
	
		// Stretches each step's duration by 200 ms per position, so three cards gain 0, 200 and
		// 400 ms. updateDeadline has to follow this loop so endTime covers the longer durations.
		for (int i = 0; i < count; i++) {
			batch.steps.get(i).duration += 200 * i;
		}

		updateDeadline(batch);
		queueCardMoves(batch.steps);
		return batch.endTime;
	}

	protected boolean isOtherSeat(SeatView view, int index) {
		return getTableGui().currentSeat != index;
	}

	/**
	 * Besides sending, it blocks local input until endTime and clears the waiting flag; endTime is
	 * passed as both createBlockUserInput arguments.
	 */
	protected void sendBlockInputMessage(long endTime) {
		BlockUserInputMessage message = LocalMessageFactory.createBlockUserInput(endTime, endTime);
		getTableGui().inputState.blockedUntil = endTime;
		getTableGui().inputState.waiting = false;
		CardApp.getInstance().analytics.send(message.serialize());
	}

	protected void sendBlockZoomerMessage(long endTime) {
		CardApp.getInstance().analytics.send(
				LocalMessageFactory.createBlockZoomer(endTime).serialize());
	}
	
	protected void sendEndTurnMessage(long endTime) {
		CardApp.getInstance().analytics.send(
				LocalMessageFactory.createMoveEnds(endTime).serialize());
	}

	/**
	 * Raises endTime to the latest startDelay + duration among the steps and never lowers it: a
	 * step with delay 1000 and duration 600 makes endTime at least 1600.
	 */
	protected void updateDeadline(AnimationSequence batch) {
		for (CardAnimation anim : batch.steps) {
			batch.endTime = Math.max(batch.endTime, anim.startDelay + anim.duration);
		}
	}

	/**
	 * Adds in list order without cancelling running animations on the same targets, unlike
	 * animateCardMoves.
	 */
	public void queueCardMoves(List<CardAnimation> animations) {
		for (CardAnimation anim : animations) {
			getTableGui().renderState.animator.add(anim);
		}
	}

	public synchronized void refreshView() {
		TableState tableState = getTableGui().getTableState();
		rotateToSeat(tableState.currentPlayer, tableState.rotationDirection);
	}

	/**
	 * Works only while the table is running; otherwise it just clears rotating. A negative
	 * rotState.seat means no seat yet, so the rotation starts at 0 with no delay; otherwise it
	 * waits 500 ms. Angles are adjusted so the sweep follows the direction: 300 to 60 with
	 * direction 1 becomes 300 to 420, and 60 to 300 with direction -1 becomes 420 to 300.
	 * rotState.seat is updated when the rotation is queued, so a repeat call for the same seat
	 * queues nothing.
	 */
	public synchronized void rotateToSeat(int seat, int direction) {
		RotationState rotState = getTableGui().rotation;
		if (getTableGui().getTableState().running) {
			rotState.rotating = true;
			if (rotState.seat != seat) {
				RotateAnimation anim = new RotateAnimation();
				anim.rotation = rotState;
				anim.fromAngle = (rotState.seat >= 0 ? getTableGui().getSeatAngle(rotState.seat) : 0);
				anim.toAngle = getTableGui().getSeatAngle(seat);
				if (direction > 0 && anim.toAngle < anim.fromAngle) {
					anim.toAngle += 360;
				}
				if (direction < 0 && anim.toAngle > anim.fromAngle) {
					anim.fromAngle += 360;
				}
				anim.startDelay = Clock.now() + (rotState.seat >= 0 ? 500 : 0);
				anim.duration = 500;
				getTableGui().renderState.animator.add(anim);
				rotState.seat = seat;
			}
		} else {
			rotState.rotating = false;
		}
	}

	public abstract long getActionDuration(StatusMove statusMove);
	public abstract GuiController getTableGui();
}
