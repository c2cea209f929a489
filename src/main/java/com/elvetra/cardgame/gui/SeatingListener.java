/*
 * showSpiedCards attaches this listener to the first step of the player's collect animation. When
 * that step ends, every card in every seat from 0 to numPlayers-1 is hidden again, except the
 * spied seat index, so the revealed cards stay visible until then.
 */
package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.gui.animation.CardAnimation;
import com.elvetra.cardgame.gui.animation.AnimationListener;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.protocol.move.SpyMove;

class SeatingListener implements AnimationListener {
	final TableController table;
	final SpyMove move;
	
	SeatingListener(TableController table, SpyMove spy) {
		this.table = table;
		this.move = spy;
	}

	@Override
	public void onAnimationEnd(CardAnimation anim) {
		// hide the cards of every seat except the spied one
		for (int i = 0; i < table.getTableGui().getTableState().numPlayers; i++) {
			if (i != move.spyIndex) {
				SeatList seatList = table.getTableGui().getSeatList(i);
				for (int j = 0; j < seatList.size(); j++) {
					seatList.get(j).hidden = true;
				}
			}
		}
	}

	@Override
	public void onAnimationStart(CardAnimation anim) {
	}
}
