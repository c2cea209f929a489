/*
 * Header container: attach takes the cockpit header view as its root and registers three children
 * under fixed keys, for play, return to single player and create game. Its own show and hide hooks
 * are empty.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.ui.Panel;

public class HeaderPanel extends Panel {

	public HeaderPanel() {
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		rootView = (ViewGroup) parent.findViewById(ViewIds.cockpit_header);

		addChild("startStop", new PlayPanel());
		addChild("disconnect", new DisconnectPanel());
		addChild("createGame", new CreateGamePanel());
	}

	@Override
	public void onShow(Activity activity) {
	}

	@Override
	public void onHide(Activity activity) {
	}
}
