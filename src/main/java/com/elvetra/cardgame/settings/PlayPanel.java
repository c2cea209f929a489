/*
 * Shows one button that starts or resumes the table's game and decides its state on each show from
 * the table state. attach must run first to find the button and bind PlayClickListener.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.ui.Panel;

public class PlayPanel extends Panel {

	private Button playButton;

	private View.OnClickListener playClickListener;

	public PlayPanel() {
		playClickListener = new PlayClickListener(this);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		playButton = (Button) parent.findViewById(ViewIds.play_button);
		playButton.setOnClickListener(playClickListener);
	}

	@Override
	public void onShow(Activity activity) {
		TableState tableState = CardApp.getController().getTableState();
		// Without a game the button is hidden. In a running game anyone sees resume, and in a
		// stopped game only the host sees play, so a non-host sees nothing before the start.
		if (tableState.gameName == null) {
			playButton.setVisibility(View.GONE);
		} else {
			if (tableState.running) {
				playButton.setVisibility(View.VISIBLE);
				playButton.setText(activity.getString(StringResources.resume));
			} else {
				playButton.setVisibility(tableState.isHost() ? View.VISIBLE : View.GONE);
				playButton.setText(activity.getString(StringResources.play));
			}
		}
	}

	@Override
	public void onHide(Activity activity) {
	}
}
