/*
 * Navigation bar with previous, home and next buttons. attach takes the cockpit navigation view as
 * root, looks the three buttons up inside it and gives each a new listener that calls the panel
 * manager. Show and hide do nothing.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.ui.Panel;

public class NavigationPanel extends Panel {

	private Button leftButton;
	private Button homeButton;
	private Button rightButton;

	public NavigationPanel() {
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		rootView = (ViewGroup) parent.findViewById(ViewIds.cockpit_navigation);

		leftButton = (Button) rootView.findViewById(ViewIds.nav_btn_left);
		homeButton = (Button) rootView.findViewById(ViewIds.nav_btn_home);
		rightButton = (Button) rootView.findViewById(ViewIds.nav_btn_right);

		// Left steps to the manager's previous destination and right to its next one; each attach
		// creates fresh listeners.
		leftButton.setOnClickListener(new PreviousPageListener(this));
		rightButton.setOnClickListener(new NextPageListener(this));
		homeButton.setOnClickListener(new HomeClickListener(this));
	}

	@Override
	public void onShow(Activity activity) {
	}

	@Override
	public void onHide(Activity activity) {
	}
}
