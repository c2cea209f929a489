package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.ui.Panel;

/**
 * Server game list with refresh and more buttons; page is the count of games requested, growing in
 * steps of 20.
 */
public class ServerGamesPanel extends Panel {

	private Button gotoGameButton;
	private TextView refreshButton;
	public boolean showPrivateOnly;
	
	/**
	 * Both listeners rely on this start value: refresh sets 20 again, more adds 20.
	 */
	public int page = 20;
	private View.OnClickListener gotoGameClickListener;
	private TextView moreGamesButton;
	private View.OnClickListener refreshClickListener;
	private View.OnClickListener moreGamesClickListener;

	public ServerGamesPanel() {
		gotoGameClickListener = new GotoGameClickListener(this);
		refreshClickListener = new ResetPageClickListener(this);
		moreGamesClickListener = new NextServerPageClickListener(this);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		this.activity = activity;
		setupButton(activity, parent);
		refreshButton = (TextView) parent.findViewById(ViewIds.refresh_server_games);
		refreshButton.setOnClickListener(refreshClickListener);

		moreGamesButton = (TextView) parent.findViewById(ViewIds.more_server_games);
		moreGamesButton.setOnClickListener(moreGamesClickListener);
		// The more button starts hidden; setMoreGamesVisible is used to show it.
		setMoreGamesVisible(false);
	}

	@Override
	public void onHide(Activity activity) {
	}

	public void setMoreGamesVisible(boolean visible) {
		moreGamesButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onShow(Activity activity) {
	}

	private void setupButton(Activity activity, View layout) {
		gotoGameButton = (Button) layout.findViewById(ViewIds.goto_game_button);
		gotoGameButton.setOnClickListener(gotoGameClickListener);
	}

	
}
