/*
 * Shows a header button for creating a game and builds the dialog that names the new game. attach
 * stores the activity and wires the button, so it must run before onShow or showCreateGameDialog,
 * which both rely on those fields. onShow re-reads the table state and the single-player flag each
 * time the panel appears. The dialog's confirm and cancel handlers both receive this panel, and
 * the confirm handler also gets the name field.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.ui.Panel;

/**
 * Header panel offering to create a new game; the button shows only outside a game and outside
 * single player.
 */
public class CreateGamePanel extends Panel {

	private Button createButton;

	private View.OnClickListener createClickListener;

	public CreateGamePanel() {
		createClickListener = new CreateClickListener(this);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		this.activity = activity;
		setupButton(activity, parent);
	}

	@Override
	public void onShow(Activity activity) {
		TableState tableState = CardApp.getController().getTableState();
		// Creating is offered only with no current game and outside single player; either
		// condition alone hides the button.
		createButton.setVisibility(tableState.gameName == null && !CardApp.getInstance().singlePlayer
				? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHide(Activity activity) {
	}

	private void setupButton(Activity activity, View layout) {
		createButton = (Button) layout.findViewById(ViewIds.create_button);
		createButton.setOnClickListener(createClickListener);
	}


	public void showCreateGameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The layout is inflated without a parent, so the dialog supplies its container, and the
		// name field is looked up inside this view rather than in the activity.
		View view = activity.getLayoutInflater().inflate(LayoutIds.create_game_dialog, null);
		builder.setView(view);
		EditText gameNameTxt = (EditText) view.findViewById(ViewIds.game_name_txt);
		builder.setTitle(StringResources.create_game);
		// The same string resource serves as both the dialog title and the positive-button label.
		builder.setPositiveButton(StringResources.create_game, new CreateGameConfirmListener(this, gameNameTxt));
		builder.setNegativeButton(StringResources.cancel, new CreateGameCancelListener(this));

		builder.show();
	}
}
