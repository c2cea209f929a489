/*
 * Spy tool panel: binds the inherited timed-player layout fields to the spy views inside the left
 * tools holder and ties them to the app-wide spy card action.
 */
package com.elvetra.cardgame.gui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.R;
import com.elvetra.cardgame.gui.panels.TimedPlayerView;

public class SpyToolView extends TimedPlayerView {
	private View.OnClickListener clickListener = new SpyToolClickListener(this);
	
	@Override
	protected void bindViews(Activity activity) {
		ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.left_tools_holder);
		mainLayout = (ViewGroup) viewGroup.findViewById(R.id.spy_holder);
		icon = (ImageView) viewGroup.findViewById(R.id.spy);
		cooldownLayout = (ViewGroup) viewGroup.findViewById(R.id.spy_buy_holder);
		countText = (TextView) viewGroup.findViewById(R.id.spy_text);
		timeText = (TextView) viewGroup.findViewById(R.id.spy_time_text);
		bonusText = (TextView) viewGroup.findViewById(R.id.spy_price_text);
		// The listener reads owner.action only when clicked, so assigning action on the next line,
		// after wiring the listener, is enough.
		icon.setOnClickListener(clickListener);
		action = CardApp.getInstance().spyCards;
	}

}
