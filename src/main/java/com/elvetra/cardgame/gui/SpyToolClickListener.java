/*
 * With spy uses remaining, a tap logs a spy move for the current seat. With none left, an active
 * bonus starts a new 7000 ms cooldown instead; otherwise the tap does nothing.
 */
package com.elvetra.cardgame.gui;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.util.Cooldown;

class SpyToolClickListener implements View.OnClickListener {
	final SpyToolView owner;
	
	SpyToolClickListener(SpyToolView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.action.remaining() > 0) {
			CardApp.logEntry(MoveFactory.createSpy(CardApp.getController().currentSeat));
		} else if (owner.bonusActive) {
			owner.cooldown = new Cooldown(7000L);
		}
	}
}
