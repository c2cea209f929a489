/*
 * Builds the timed card animations for the table. Each factory returns an AnimationSequence whose
 * steps carry a target, a duration, a start time taken from Clock.now() or a passed time, an end
 * pose matrix and listeners that run when the step ends. Depth within a pile is set as 0.2/14 per
 * card along the pile's local z. Board cards get a free random spot and angle stored on the view
 * (offset, angle), so computeBoardMatrix and snapToBoard can rebuild the same pose later.
 * CardSelectListener sets or clears selection at step end, and one ResetFlagListener is shared as
 * the default effect.
 */
package com.elvetra.tablanet.gui.animation;

import android.opengl.Matrix;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.ResetFlagListener;
import com.elvetra.cardgame.gui.animation.AnimationBase;
import com.elvetra.cardgame.gui.animation.AnimationListener;
import com.elvetra.cardgame.gui.animation.AnimationSequence;
import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.table.AnimationTarget;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.SeatInfo;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.gui.util.MatrixUtils;
import com.elvetra.tablanet.gui.CardSelectListener;
import com.elvetra.tablanet.gui.TableRefreshListener;
import com.elvetra.tablanet.gui.TableScene;

import java.util.ArrayList;
import java.util.List;

public class Animations extends AnimationBase {
	/**
	 * A single instance shared by every step that adds it.
	 */
	private static ResetFlagListener defaultEffect = new ResetFlagListener();

	public static AnimationSequence stackDeckAnimation (TableScene scene) {
		AnimationSequence result = new AnimationSequence();
		SeatList deck = scene.getDeckArea();
		// Card i goes to the deck pose pushed 0.2/14*i along z, so with 15 cards the last (i=14)
		// lies 0.2 from the first; no start delay is set and each step lasts 400 ms.
		for (int i = 0; i < deck.size(); i++) {
			CardAnimation animation = new CardAnimation();
			animation.duration = 400;
			animation.target = deck.get(i);
			animation.setMatrix(deck.matrix);
			Matrix.translateM(animation.getMatrix(), 0, 0.f, 0.f, -0.2f / 14 * i);
			result.steps.add (animation);
		}
		result.endTime = Clock.now() + 400;
		return result;
	}
	
	/**
	 * Plays a capture: the played card and every taken board card swirl above the board for 500 ms
	 * from time, pause, then stack onto the trick pile over 400 ms from time+1900, while the hand
	 * is regrouped; selection is cleared as each step ends.
	 */
	public static AnimationSequence takeAnimation(TableScene scene, SeatView playedCard,
			List<List<SeatView>> takenGroups, SeatList hand, SeatList boardArea,
			SeatList trickPile, long time) {
		AnimationSequence result = new AnimationSequence();


		// The board matrix is copied so the swirl transforms leave the board pile untouched.
		float[] m = new float[boardArea.matrix.length];
		System.arraycopy(boardArea.matrix, 0, m, 0, boardArea.matrix.length);
		// The swirl pose sits 3 units above the board, turned by the viewing seat's rotation about
		// z and tilted 15 degrees about x.
		Matrix.translateM(m, 0, 0, 0, 3);
		Matrix.rotateM(m, 0, scene.renderState.seat.rotation, 0, 0, 1);
		Matrix.rotateM(m, 0, 15, 1, 0, 0);
		
		CardAnimation swooshCardAnimation = new CardAnimation();
		swooshCardAnimation.startDelay = time;
		swooshCardAnimation.duration = 500;
		swooshCardAnimation.target = playedCard;
		swooshCardAnimation.setMatrix(m);
		// The played card sits at -2 along the swirl's x axis, left of the taken cards.
		Matrix.translateM(swooshCardAnimation.getMatrix(), 0, -2, 0, 0);
		result.steps.add(swooshCardAnimation);

		CardAnimation stackCardAnimation = new CardAnimation();
		stackCardAnimation.duration = 400;
		// The stacking phase waits for the 500 ms swirl plus a 1400 ms pause. The whole take ends
		// at time + 2300.
		stackCardAnimation.startDelay = time + 500 + 1400;
		stackCardAnimation.target = playedCard;
		stackCardAnimation.addListener (defaultEffect);
		stackCardAnimation.addListener (new CardSelectListener (scene, playedCard, false));
		stackCardAnimation.setMatrix(trickPile.matrix);
		// The played card goes to the top free slot of the trick pile, size - 1 steps deep.
		Matrix.translateM(stackCardAnimation.getMatrix(), 0, 0, 0, -0.2f / 14 * (trickPile.size() - 1));
		result.steps.add(stackCardAnimation);
		
		// currentAngle is used as an x offset along the swirl row: each group adds a 0.8 gap and
		// each card 0.4. Two groups of one card place them at 0.2 and 1.4.
		float currentAngle = -1;
		int inVerso = 1;
		for (List<SeatView> cards : takenGroups) {
			currentAngle += 0.8;
			for (SeatView card : cards) {
				card.moved = true;
				currentAngle += 0.4f;
				CardAnimation swirlCardAnimation = new CardAnimation();
				swirlCardAnimation.startDelay = time;
				swirlCardAnimation.duration = 500;
				swirlCardAnimation.target = card;
				swirlCardAnimation.setMatrix(m);
				swirlCardAnimation.addListener (new CardSelectListener (scene, card, false));
				// inVerso is read before it drops, so the swirl depths of the first, second and
				// third taken cards are -0.2/14, 0 and +0.2/14.
				Matrix.translateM (swirlCardAnimation.getMatrix(), 0, currentAngle, 0, -0.2f / 14 * inVerso);
				result.steps.add (swirlCardAnimation);

				CardAnimation stackAnimation = new CardAnimation();
				stackAnimation.duration = 400;
				stackAnimation.startDelay = time + 500 + 1400;
				stackAnimation.target = card;
				stackAnimation.addListener (defaultEffect);
				stackAnimation.addListener (new CardSelectListener (scene, card, false));
				stackAnimation.setMatrix(trickPile.matrix);
				// inVerso starts at 1 and drops once per card, so the first taken card lands at
				// depth trickPile.size(), one slot below the played card at trickPile.size() - 1.
				inVerso--;
				Matrix.translateM(stackAnimation.getMatrix(), 0, 0, 0, -0.2f / 14 * (trickPile.size() - inVerso));
				result.steps.add(stackAnimation);
			}
		}
		
		// The hand's collectAnimation steps, built from the same start time, are merged into this
		// sequence.
		result.steps.addAll (collectAnimation (scene, hand, 400,
				time).steps);

		// Snapping is immediate, not animated, and its depths use boardArea's size and order at
		// the time of this call.
		snapAllToBoard(boardArea);
		result.endTime = time + 500 + 1400 + 400;
		return result;
	}
	
	public static AnimationSequence shuffleAnimation (TableScene scene) {
		AnimationSequence result = new AnimationSequence();
		 List<float[]> havePos = new ArrayList<float[]>();
		// Scatters every board card to a new free spot and random angle over 500 ms, starting now.
		for (int i = 0; i < scene.getBottomArea().size(); i++) {
			SeatView sv = scene.getBottomArea().get (i);
			CardAnimation anim = new CardAnimation();
			anim.duration = 500;
			anim.startDelay = Clock.now();
			anim.target = sv;
			float[] randomOffset = randomFreePosition(scene.getBottomArea(), havePos);
			// Offset and angle are written to the view before the pose is computed, so a later
			// snapToBoard reproduces the same spot.
			System.arraycopy (randomOffset, 0, sv.offset, 0, randomOffset.length);
			sv.angle = (float) Math.random() * 360;
			anim.setMatrix (computeBoardMatrix (scene.getBottomArea(), sv));
			// The card passes 3.5 above its resting spot at half time: the lifted copy is its via pose.
			float[] upper = MatrixUtils.copy (anim.getMatrix());
			Matrix.translateM (upper, 0, 0, 3.5f, 0);
			anim.setViaMatrix (upper);
			// World x and z (matrix entries 12 and 14) of each placed card are kept, so later
			// cards in this pass stay at least 1.7 away.
			havePos.add (new float[]
				   {anim.getMatrix()[12], anim.getMatrix()[14]});
			result.steps.add (anim);
		}
		result.endTime = Clock.now() + 500;
		return result;
	}
	
	public static AnimationSequence refreshAnimation (TableScene scene,
			TableRefreshListener refreshListener) {
		AnimationSequence result = new AnimationSequence();
		// Restores the whole table over 1500 ms from now: each player's hand, a board shuffle,
		// every trick card back to its pile depth, and a deck restack.
		for (int i = 0; i < scene.getState().numPlayers; i++) {
			result.steps.addAll (handAnimation (scene, scene.getSeatList (i), 1500).steps);
		}
		result.steps.addAll (shuffleAnimation (scene).steps);
		for (int i = 0; i < 2; i++) {
			SeatList trick = scene.getTrickArea (i);
			for (int j = 0; j < trick.size(); j++) {
				SeatView card = trick.get (j);
				CardAnimation ca = new CardAnimation();
				ca.duration = 1500;
				ca.startDelay = Clock.now();
				ca.target = card;
				ca.addListener (defaultEffect);
				ca.addListener (new CardSelectListener (scene, card, false));
				ca.setMatrix (trick.matrix);
				// Card j is offset -0.2/14*(size-j) along z; in a 3-card pile j=0 gets 3 steps and
				// j=2 gets 1.
				Matrix.translateM(ca.getMatrix(), 0, 0, 0, -0.2f / 14*(trick.size() - j));
				result.steps.add (ca);
			}
		}
		for (CardAnimation step : stackDeckAnimation(scene).steps) {
			// Deck restack steps are reused but stretched from 400 to 1500 ms to finish with the
			// rest.
			step.duration = 1500;
			result.steps.add (step);
		}
		result.endTime = Clock.now() + 1500;
		return result;
	}

	public static AnimationSequence magicMove (TableScene scene, SeatList discard,
			AnimationTarget fusion, List<SeatView> toDeselect, List<SeatView> toSelect,
			SeatView top, AnimationListener listener) {
		// Moves fusion through each card's spot, toDeselect first, then toSelect, lifts it over
		// top, then sends fusion and top to the discard pile together. With one card in each list
		// and start t: moves at t and t+700, fusionUp at t+1400, both discard moves at t+2100, end
		// at t+2600.
		AnimationSequence result = new AnimationSequence();
		long time = Clock.now();
		boolean doShuffle = false;
		// Cards are spaced 700 ms apart. Only the first move has doShuffle false, and toSelect
		// cards are flagged for selection through the selection listener.
		for (SeatView card : toDeselect) {
			result.steps.add (moveCardAnimation (scene, card, fusion, scene.renderState.seat,
					time, doShuffle, false));
			doShuffle = true;
			time += 700;
		}
		for (SeatView card : toSelect) {
			result.steps.add (moveCardAnimation (scene, card, fusion, scene.renderState.seat,
					time, doShuffle, true));
			doShuffle = true;
			time += 700;
		}
		CardAnimation fusionUp = new CardAnimation();
		fusionUp.startDelay += time;
		fusionUp.duration = 500;
		fusionUp.target = fusion;
		fusionUp.setMatrix (top.matrix);
		// fusionUp ends at top's pose shifted 0.2 along top's local z.
		Matrix.translateM (fusionUp.getMatrix(), 0, 0, 0, 0.2f);
		result.steps.add (fusionUp);
		time += 700;
		CardAnimation fusionToDiscard = new CardAnimation();
		fusionToDiscard.startDelay += time;
		fusionToDiscard.duration = 500;
		fusionToDiscard.target = fusion;
		fusionToDiscard.setMatrix (top.matrix);
		// Both discard moves keep top's rotation and shift only its translation by the discard
		// pile's offset; listener runs when fusion arrives.
		alignTransform (discard, fusionToDiscard.getMatrix());
		fusionToDiscard.addListener (listener);
		result.steps.add (fusionToDiscard);
		CardAnimation topToDiscard = new CardAnimation();
		topToDiscard.startDelay += time;
		topToDiscard.duration = 500;
		topToDiscard.target = top;
		topToDiscard.setMatrix (top.matrix);
		alignTransform (discard, topToDiscard.getMatrix());
		result.steps.add (topToDiscard);
		// The total is the last absolute start plus the final 500 ms step.
		result.endTime = time + 500;
		return result;
	}
	
	// Shifts the matrix by the discard pile's local offset (0, 2, 0) in world space
	private static void alignTransform (SeatList discard, float[] matrix) {
		float[] zero0 = new float[] { 0, 0, 0, 1 };
		float[] zero = new float[4];
		float[] five0 = new float[] { 0, 2, 0, 1 };
		float[] five = new float[4];
		// Both points go through the pile matrix and are divided by w, so their difference is the
		// world vector of the local (0,2,0) step; only entries 12 to 14 of the given matrix
		// change.
		Matrix.multiplyMV (zero, 0, discard.matrix, 0, zero0, 0);
		Matrix.multiplyMV (five, 0, discard.matrix, 0, five0, 0);
		for( int i = 0; i < 3; i++ ) {
			five[i] /= five[3];
			zero[i] /= zero[3];
		}
		matrix[12] += five[0]  - zero[0];
		matrix[13] += five[1]  - zero[1];
		matrix[14] += five[2]  - zero[2];
	}
	
	private static CardAnimation moveCardAnimation(TableScene scene, SeatView card, AnimationTarget fusion,
			SeatInfo seatInfo, long time, boolean doShuffle, boolean select) {
		// Builds one step that moves fusion, not the card, to the card's world position raised
		// 0.2, turned by the seat rotation about y and laid flat by -90 about x; its listener then
		// sets the card's selection to select.
		CardAnimation result = new CardAnimation();
		result.startDelay += time;
		result.duration = 500;
		result.target = fusion;
		float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		Matrix.translateM(m, 0, card.matrix[12], card.matrix[13] + 0.2f, card.matrix[14]);
		Matrix.rotateM(m, 0, seatInfo.rotation, 0, 1, 0);
		Matrix.rotateM(m, 0, -90, 1, 0, 0);
		result.setMatrix (m);
		result.addListener (new CardSelectListener (scene, card, select));
		return result;
	}

	public static AnimationSequence throwCardAnimation(GuiController scene, SeatList target,
			SeatList hand, SeatView thrownCard, TableRefreshListener refreshListener,
			long time) {
		// Throws the card onto target over 500 ms from time, at a free random spot and angle
		// stored on the view, while the hand regroups; on landing the default effect and
		// refreshListener run.
		AnimationSequence result = new AnimationSequence();
		
		CardAnimation animation = new CardAnimation();
		animation.startDelay = time;
		animation.duration = 500;
		animation.target = thrownCard;
		animation.addListener(defaultEffect);
		animation.addListener (refreshListener);
		// With null, only cards already in target are avoided.
		float[] randomOffset = randomFreePosition(target, null);
		System.arraycopy (randomOffset, 0, thrownCard.offset, 0, randomOffset.length);
		thrownCard.angle = (float) Math.random() * 360;
		animation.setMatrix (computeBoardMatrix (target, thrownCard));
		result.steps.add(animation);

		result.steps.addAll (collectAnimation (scene, hand, 400, time).steps);
		result.endTime = time + 500;
		return result;
	}

	public static void snapAllToBoard(SeatList target) {
		// Sets each view's matrix straight to its board pose and marks it onBoard, without
		// animation.
		for (int i = 0; i < target.size(); i++) {
			SeatView view = target.get(i);
			snapToBoard(target, view);
			view.onBoard = true;
		}
	}

	// Tries random spots first, then rings of growing radius, and finally any random spot
	private static float[] randomFreePosition (SeatList bottom,
			List<float[]> havePos ) {
		// The third entry stays 0; callers copy all three entries into the view's offset.
		float result[] = new float[3];
		List<float[]> filter = new ArrayList<float[]> ();
		if (havePos != null) {
			filter.addAll (havePos);
		}
		for (SeatView card : bottom.getViews()) {
			float[] p2 = new float[2];
			p2[0] = card.matrix[12];
			p2[1] = card.matrix[14];
			filter.add (p2);
		}
		// First up to 20 random tries in a square of half-width innerRadius, widened after 10 to
		// the midpoint of innerRadius and outerRadius. Then rings of radius 1, 2, ... in 10-degree
		// steps until the radius passes outerRadius + 0.1. Last comes an unchecked random spot, so
		// a full board can get overlapping cards.
		float rMax = GuiController.innerRadius;
		for( int k = 0; k < 2*10 ; k++ ) {
			if( k == 10)
				rMax = (GuiController.innerRadius + GuiController.outerRadius)/2;
			result[0] = (float) Math.random() * rMax * 2 - rMax;
			result[1] = (float) Math.random() * rMax * 2 - rMax;
			if (isPositionFree (result, filter)) {
				return result;
			}
		}
		float r = 0;
		while (r < GuiController.outerRadius + .1f) {
			r += 1;
			for (float k = 0; k < 360; k += 10) {
				result[0] = (float) Math.sin(Math.toRadians(k)) * r;
				result[1] = (float) Math.cos(Math.toRadians(k)) * r;
				if (isPositionFree (result, filter)) {
					return result;
				}
			}
		}
		result[0] = (float) Math.random() * GuiController.outerRadius * 2 - GuiController.outerRadius;
		result[1] = (float) Math.random() * GuiController.outerRadius * 2 - GuiController.outerRadius;
		return result;
	}

	private static boolean isPositionFree (float[] result,
			List<float[]> havePos) {
		for( float[] r : havePos ) {
			float dx = result[0] - r[0];
			float dy = result[1] - r[1];
			// A spot closer than 1.7 to any listed point is taken; an empty list makes every spot
			// free.
			if( (float) Math.sqrt( dx*dx + dy*dy ) < 1.7f )
				return false;
		}
		return true;
	}
	
	public static float[] computeBoardMatrix (SeatList target, SeatView view) {
		// Same pose as snapToBoard, but built in a copy so the view's own matrix stays unchanged.
		float[] m = MatrixUtils.copy(target.matrix);
		applyBoardOffset (target, view, m);
		return m;
	}

	public static void snapToBoard (SeatList target, SeatView view) {
		System.arraycopy (target.matrix, 0, view.matrix, 0,
				target.matrix.length);
		applyBoardOffset (target, view, view.matrix);
	}
	
	private static void applyBoardOffset(SeatList target, SeatView view, float[] m) {
		// Order matters: shift by the stored offset (y negated) in pile space, then by depth
		// 0.2/14*(size - index), then spin by the view's angle about local z, so the card turns
		// about its own centre without leaving its spot. In a 4-card pile index 0 gets 4 depth
		// steps and index 3 gets 1.
		Matrix.translateM(m, 0, view.offset[0], -view.offset[1], 0);
		Matrix.translateM(
				m,
				0,
				0,
				0,
				0.2f / 14 * target.size()
						- 0.2f / 14
						* target.indexOf(view));
		Matrix.rotateM(m, 0, view.angle, 0, 0, 1);
	}
}
