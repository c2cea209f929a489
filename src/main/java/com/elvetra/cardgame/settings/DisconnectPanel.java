package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.ui.Panel;

/**
 * Header button that returns to single player; shown only outside single player.
 */
public class DisconnectPanel extends Panel {

	private Button disconnectButton;

	private View.OnClickListener disconnectClickListener;

	public DisconnectPanel() {
		disconnectClickListener = new DisconnectClickListener(this);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		this.activity = activity;
		setupButton(activity, parent);
	}

	@Override
	public void onShow(Activity activity) {
		// Visibility is recomputed on every show, so it follows changes of the single-player flag
		// made while hidden.
		disconnectButton.setVisibility(!CardApp.getInstance().singlePlayer
				? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHide(Activity activity) {
	}

	private void setupButton(Activity activity, View layout) {
		disconnectButton = (Button) layout.findViewById(ViewIds.disconnect_button);
		disconnectButton.setOnClickListener(disconnectClickListener);
	}
}
