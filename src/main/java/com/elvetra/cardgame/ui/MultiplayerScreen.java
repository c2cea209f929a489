package com.elvetra.cardgame.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;

/**
 * The multiplayer page: in single player only the "start multiplayer" button shows; connected
 * without a game, the server games part above it; at a table, the "go to game" part. Connected,
 * the button leads back to single player.
 */
public class MultiplayerScreen extends Screen {

	private View connectingPanel;
	private View connectedPanel;
	private View joinedPanel;

	public MultiplayerScreen() {
		super(ViewIds.multiplayer_panel);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		super.attach(activity, parent);
		connectingPanel = rootView.findViewById(ViewIds.mp_connecting_panel);
		connectedPanel = rootView.findViewById(ViewIds.mp_connected_panel);
		joinedPanel = rootView.findViewById(ViewIds.mp_joined_panel);
	}

	@Override
	public void refresh(Activity activity) {
		boolean single = CardApp.getInstance().singlePlayer;
		// A non-null game name means the client sits at a table.
		boolean atTable = CardApp.getController().getTableState().gameName != null;
		// Never shown from here; the connected and joined parts exclude each other, and single
		// player shows neither.
		connectingPanel.setVisibility(View.GONE);
		connectedPanel.setVisibility(!single && !atTable ? View.VISIBLE : View.GONE);
		joinedPanel.setVisibility(!single && atTable ? View.VISIBLE : View.GONE);
	}
}
