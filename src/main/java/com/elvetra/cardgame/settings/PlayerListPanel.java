/*
 * Lays out one button per table seat, two per row across four rows, and turns taps into sit and
 * stand-up moves. attach stores the activity, finds the rows, builds the buttons and then
 * registers the panel on the app's analytics receiver list; detach removes it. Incoming messages
 * go to a ServerEventRunnable on the UI thread, which either rebuilds the rows or only refreshes
 * the buttons. Button state comes from the controller's table state and current seat, read anew on
 * each update.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.DrawableIds;
import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.model.GameConfig;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.ui.Panel;

public class PlayerListPanel extends Panel implements CommReceiver {

	private Button[] playerButtons;

	private LinearLayout[] playerRows;

	private View.OnClickListener playerButtonClickListener;

	Activity ownerActivity;

	public PlayerListPanel() {
		playerButtons = new Button[GameConfig.MAX_PLAYERS];
		// Four rows of two buttons give room for at most eight seats on screen.
		playerRows = new LinearLayout[4];
		playerButtonClickListener = new PlayerButtonClickListener(this);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		this.ownerActivity = activity;

		playerRows[0] = (LinearLayout) activity.findViewById(ViewIds.players_raw_0);
		playerRows[1] = (LinearLayout) activity.findViewById(ViewIds.players_raw_1);
		playerRows[2] = (LinearLayout) activity.findViewById(ViewIds.players_raw_2);
		playerRows[3] = (LinearLayout) activity.findViewById(ViewIds.players_raw_3);

		updatePlayerRows(activity);

		// Registered on attach and removed on detach, so the seat buttons follow server events
		// for as long as the panel is bound.
		CardApp.getInstance().analytics.addReceiver(this);
	}

	@Override
	public void onShow(Activity activity) {
	}

	@Override
	public void detach(Activity activity) {
		CardApp.getInstance().analytics.removeReceiver(this);
	}


	public void updatePlayerRows(Activity activity) {
		TableState gameState = CardApp.getController().getTableState();
		int numPlayers = gameState.numPlayers;
		// Clearing every row first keeps repeated calls from stacking duplicate buttons.
		for (LinearLayout view : playerRows)
			view.removeAllViews();
		// two player buttons per row
		for (int row = 0; row < playerRows.length; row++) {
			// Row r holds seats 2r and 2r+1. With 3 players, row 0 gets seats 0 and 1, row 1 gets
			// seat 2, and rows 2 and 3 are hidden.
			if (numPlayers > row * 2) {
				playerRows[row].setVisibility(View.VISIBLE);
				addPlayerButton(activity, playerRows[row], row * 2);
				if (numPlayers > row * 2 + 1)
					addPlayerButton(activity, playerRows[row], row * 2 + 1);
			} else {
				playerRows[row].setVisibility(View.GONE);
			}
		}
		updatePlayerButtons(activity);
	}

	private void addPlayerButton(Activity activity, ViewGroup parent, int pos) {
		playerButtons[pos] = (Button) LayoutInflater.from(activity).inflate(LayoutIds.playerbutton, parent, false);
		parent.addView(playerButtons[pos]);
	}

	final void updatePlayerButtons(Activity activity) {
		TableState gameState = CardApp.getController().getTableState();
		int numPlayers = gameState.numPlayers;
		for (int i = 0; i < numPlayers; i++) {
			if (playerButtons[i] != null) {
				// The seat's background is looked up by the name player_button_ plus the seat
				// index; getIdentifier returns 0 when no such drawable exists.
				int backgroundId = activity.getResources().getIdentifier("player_button_" + i, "drawable", activity.getPackageName());
				bindPlayerButton(activity, playerButtons[i], backgroundId, String.valueOf(i));
				playerButtons[i].setOnClickListener(playerButtonClickListener);
			}
		}
	}

	void selectPlayer(int seat) {
		CardApp.logEntry(MoveFactory.createSeatOnPlace(seat));
	}

	void deselectPlayer(int seat) {
		CardApp.logEntry(MoveFactory.createStandUp(seat));
	}

	private void bindPlayerButton(Activity activity, Button button, int backgroundId, String player) {
		TableState gameState = CardApp.getController().getTableState();
		if (gameState.gameName == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
			button.setBackgroundResource(backgroundId);

			// The tag string is the seat index, and it is parsed back both here and in
			// PlayerButtonClickListener.
			int seat = Integer.parseInt(player);
			// The player's own seat gets the up icon, other occupied seats get the down icon, and
			// free seats get no icon.
			if (seat == CardApp.getController().currentSeat) {
				button.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.up, 0, 0, 0);
			} else if (gameState.seatedPlayers[seat].occupied) {
				button.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.down, 0, 0, 0);
			} else {
				button.setCompoundDrawables(null, null, null, null);
			}
			button.setText(gameState.seatedPlayers[seat].name);
			button.setTag(player);
		}
	}

	@Override
	public void onCommReceived(String message) {
		// View updates are posted to the UI thread through the activity stored in attach, so
		// attach must have run before any message arrives.
		ownerActivity.runOnUiThread(new ServerEventRunnable(this, message));
	}
}
