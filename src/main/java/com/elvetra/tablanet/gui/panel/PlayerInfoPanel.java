/*
 * Builds the in-game player info views when attached, and updates the on-turn view and the result
 * box on each refresh. A tap on the result box calls open, which rebuilds the list of seated
 * players inside the modal overlay and shows it; a tap on the overlay calls close. Whether the
 * pop-up counts as open comes only from the overlay's visibility, so the Back handling in
 * PanelGroup closes it as well.
 */
package com.elvetra.tablanet.gui.panel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.gui.CardGuiActivity;
import com.elvetra.cardgame.gui.LabelResultPanel;
import com.elvetra.cardgame.gui.panel.ChildPanel;
import com.elvetra.cardgame.gui.panels.PlayerOnTurnView;
import com.elvetra.cardgame.gui.profile.ProfilePictures;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.TableState;
import com.facebook.widget.ProfilePictureView;

/**
 * Who is on turn, the result box and, opened by a tap on the result box, the list of the players
 * at the table, where the host may kick a player.
 */
public class PlayerInfoPanel extends ChildPanel {

	private PlayerOnTurnView onTurn;
	private LabelResultPanel result;
	private View overlay;
	private ViewGroup usersList;

	public PlayerInfoPanel(GuiController table) {
		super(table);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		onTurn = new PlayerOnTurnView();
		onTurn.bindViews(activity);
		result = new LabelResultPanel(((CardGuiActivity) activity).getLabelProvider());
		result.bindViews(activity);

		overlay = activity.findViewById(ViewIds.modal_overlay_container);
		usersList = (ViewGroup) activity.findViewById(ViewIds.users_list);
		activity.findViewById(ViewIds.result_box).setOnClickListener(new OpenPlayersListener(this));
		overlay.setOnClickListener(new ClosePlayersListener(this));
	}

	@Override
	public void refresh(Activity activity) {
		onTurn.onShow(activity);
		result.update(table);
	}

	/**
	 * Fills the pop-up with one row per occupied seat and shows it.
	 */
	void open() {
		TableState state = table.getTableState();
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Old rows are removed first, so each open shows the seats as they are now.
		usersList.removeAllViews();
		for (int seat = 0; seat < state.numPlayers; seat++) {
			EventLog player = state.seatedPlayers[seat];
			if (!player.occupied) {
				continue;
			}
			// Passing false leaves the row unattached, so its own views are looked up below and
			// addView adds it once, after its kick button is set.
			View row = inflater.inflate(LayoutIds.user_item, usersList, false);
			ProfilePictures.showPlayer((ProfilePictureView) row.findViewById(ViewIds.player_img), player);
			((TextView) row.findViewById(ViewIds.user_name)).setText(player.name);
			row.findViewById(ViewIds.user_rating).setVisibility(View.GONE);

			View kick = row.findViewById(ViewIds.kick_user);
			EventLog joined = findJoined(state, player);
			// Kick is offered only to the host, never on the local player's own seat, and only
			// when a joined user shares that seat's place index.
			if (state.isHost() && seat != table.currentSeat && joined != null) {
				kick.setVisibility(View.VISIBLE);
				kick.setOnClickListener(new KickClickListener(this, joined.playerName));
			} else {
				kick.setVisibility(View.GONE);
			}
			usersList.addView(row);
		}
		overlay.setVisibility(View.VISIBLE);
	}

	/**
	 * The joined user sitting on that seat; the kick names them by their player name.
	 */
	private EventLog findJoined(TableState state, EventLog seated) {
		// The first joined user with the same place index is returned; when there is none, null
		// hides the kick button.
		for (EventLog p : state.players) {
			if (p.placeIndex == seated.placeIndex) {
				return p;
			}
		}
		return null;
	}

	@Override
	public boolean isOpen() {
		return overlay.getVisibility() == View.VISIBLE;
	}

	@Override
	public void close() {
		overlay.setVisibility(View.GONE);
	}
}
