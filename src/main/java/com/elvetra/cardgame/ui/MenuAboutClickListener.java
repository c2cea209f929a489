/*
 * Main menu click handler that opens the AboutActivity screen as a new activity.
 */
package com.elvetra.cardgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvetra.cardgame.AboutActivity;

/**
 * Opens the About screen (credits and rules).
 */
class MenuAboutClickListener implements View.OnClickListener {
	final MainMenuPanel panel;
	final Activity activity;

	MenuAboutClickListener(MainMenuPanel panel, Activity activity) {
		this.panel = panel;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity passed to the constructor is the context of this explicit Intent.
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
