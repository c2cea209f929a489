/*
 * Positive-button handler for the create-game dialog: on click it builds a create-game server
 * message named after the text field's current contents, passes its serialized form to CardApp.log
 * and dismisses the dialog.
 */
package com.elvetra.cardgame.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;

class CreateGameConfirmListener implements DialogInterface.OnClickListener {
	final CreateGamePanel panel;
	final EditText text;

	CreateGameConfirmListener(CreateGamePanel panel, EditText text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CreateGameMessage message = ServerMessageParser.newCreateGame();
		// The field is read at click time, so an empty field yields an empty name rather than
		// null.
		message.gameName = text.getText().toString();
		CardApp.log(message.serialize());
		dialog.dismiss();
	}
}
