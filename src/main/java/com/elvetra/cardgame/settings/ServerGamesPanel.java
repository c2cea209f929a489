/*
 * Lists the games offered by the server and lets the player join one, refresh the list or fetch
 * more. attach wires the go-to-game, refresh and more-games buttons, hides more-games and
 * registers the panel as a receiver; detach removes it. Replies that start with the games-list
 * prefix go to a GamesListRunnable on the UI thread. The public page field is shared with the
 * refresh and more-games listeners, which set it and request a new list with it.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.ui.Panel;

public class ServerGamesPanel extends Panel implements CommReceiver {

	private Button gotoGameButton;
	private TextView refreshButton;
	public boolean showPrivateOnly;

	/**
	 * The prefix covers the first two comma fields of a reply; showGames skips those and the next
	 * two.
	 */
	private static final String FIND_GAMES_REPLY = "SERVER_MESSAGE,FindGames,";
	private ViewGroup gamesList;
	
	/**
	 * The page starts at 20; refresh resets it to 20 and each more-games click adds 20.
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
		setMoreGamesVisible(false);

		gamesList = (ViewGroup) parent.findViewById(ViewIds.games_list);
		CardApp.getInstance().analytics.addReceiver(this);
	}

	@Override
	public void detach(Activity activity) {
		CardApp.getInstance().analytics.removeReceiver(this);
	}

	/**
	 * The server's answer to a games list request arrives on the bus thread.
	 */
	@Override
	public void onCommReceived(String message) {
		// The filter is applied here, so unrelated messages are never posted to the UI thread.
		if (message.startsWith(FIND_GAMES_REPLY)) {
			activity.runOnUiThread(new GamesListRunnable(this, message));
		}
	}

	/**
	 * One row per listed game ("name:seated humans:players:playing:locked" after the count); a
	 * full page means more games may follow.
	 */
	void showGames(String reply) {
		String[] fields = reply.split(",");
		LayoutInflater inflater = LayoutInflater.from(activity);
		gamesList.removeAllViews();
		int count = 0;
		for (int i = 4; i < fields.length; i++) {
			String[] game = fields[i].split(":");
			// Entries with fewer than three colon parts are skipped and not counted. For example,
			// "Table:2:4" gives the name Table, users 2/4 and the label for 4, while a non-numeric
			// third part throws NumberFormatException.
			if (game.length < 3) {
				continue;
			}
			View row = inflater.inflate(LayoutIds.game_item, gamesList, false);
			((TextView) row.findViewById(ViewIds.game_name)).setText(game[0]);
			((TextView) row.findViewById(ViewIds.game_num_players)).setText(CardApp.getLabels().getLabel(Integer.parseInt(game[2])));
			((TextView) row.findViewById(ViewIds.game_num_users)).setText(game[1] + "/" + game[2]);
			row.setOnClickListener(new JoinGameClickListener(this, game[0]));
			gamesList.addView(row);
			count++;
		}
		// More-games shows only when the row count reaches page: with page 20, exactly 20 rows
		// show it and 19 rows hide it.
		setMoreGamesVisible(count >= page);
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
