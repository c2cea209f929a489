package com.elvetra.cardgame.settings;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.MoveFactory;

/**
 * Scores page button: asks the server to reset the score.
 */
class ResetScoreClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Only the request is sent here; the shown scores change when the server replies.
		CardApp.logEntry(MoveFactory.createResetScore());
	}
}
