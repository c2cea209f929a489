/*
 * Sets the leave-game and stop-game buttons from the table state each time the panel is shown, and
 * their click handlers send the matching moves. attach must run first, because it looks up both
 * buttons and binds one listener to each. Neither button appears when there is no current game.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.ui.Panel;

public class GameControlPanel extends Panel {

	private Button leaveGameButton;
	private Button stopButton;
	private View.OnClickListener leaveGameClickListener;
	private View.OnClickListener stopClickListener;

	public GameControlPanel() {
		leaveGameClickListener = new LeaveGameClickListener(this);
		stopClickListener = new StopGameClickListener(this);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		leaveGameButton = (Button) parent.findViewById(ViewIds.leave_game_button);
		stopButton = (Button) parent.findViewById(ViewIds.stop_button);
		leaveGameButton.setOnClickListener(leaveGameClickListener);
		stopButton.setOnClickListener(stopClickListener);
	}

	@Override
	public void onHide(Activity activity) {
	}

	@Override
	public void onShow(Activity activity) {
		TableState tableState = CardApp.getController().getTableState();
		// Both buttons start hidden, so a button shown on an earlier pass cannot linger after the
		// state has changed.
		leaveGameButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);

		if (tableState.gameName != null) {
			// In single player, leaving is never offered and any player may stop a running
			// game.
			if (CardApp.getInstance().singlePlayer) {
				if (tableState.running) {
					stopButton.setVisibility(View.VISIBLE);
				}
			} else {
				leaveGameButton.setVisibility(View.VISIBLE);
				// In multiplayer only the host sees stop, and only while the game runs; a non-host
				// in a running game sees leave alone.
				if (tableState.running && tableState.isHost()) {
					stopButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
