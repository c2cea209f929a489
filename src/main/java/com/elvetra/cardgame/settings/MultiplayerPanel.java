/*
 * Binds the mode-switch button to its click handler on attach and relabels it each time the panel
 * is shown. attach must run before onShow, which uses the button it finds. attach does not store
 * the activity; onShow resolves the label strings through the activity passed to it.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.ui.Panel;

/**
 * Single button whose label and action both follow the single-player flag.
 */
public class MultiplayerPanel extends Panel {

	private Button multiplayerButton;

	private View.OnClickListener multiplayerClickListener;

	public MultiplayerPanel() {
		multiplayerClickListener = new MultiplayerClickListener(this);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		setupButton(activity, parent);
	}

	@Override
	public void onShow(Activity activity) {
		// In single player, the button offers multiplayer, otherwise a return to single
		// player.
		if (CardApp.getInstance().singlePlayer) {
			// The label is set only here, so after a click the button keeps its old text until
			// onShow runs again.
			multiplayerButton.setText(activity.getString(StringResources.start_multiplayer));
		} else {
			multiplayerButton.setText(activity.getString(StringResources.back_to_singleplayer));
		}
	}

	@Override
	public void onHide(Activity activity) {
	}

	private void setupButton(Activity activity, View layout) {
		multiplayerButton = (Button) layout.findViewById(ViewIds.multiplayer_button);
		multiplayerButton.setOnClickListener(multiplayerClickListener);
	}
}
