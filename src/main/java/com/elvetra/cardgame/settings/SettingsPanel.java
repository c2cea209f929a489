package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.ui.Panel;
import com.elvetra.cardgame.util.Prefs;

/**
 * The player name field of the settings page. A changed name goes to the user info cache when the
 * page is left; the cache saves it and announces it on its next due check. (The sensors button on
 * this page belongs to TiltController, the remove-ads row to RemoveAdsPanel.)
 */
public class SettingsPanel extends Panel {

	private EditText userNameText;

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		userNameText = (EditText) parent.findViewById(ViewIds.username_text);
	}

	@Override
	public void onShow(Activity activity) {
		// A focused field is being edited, so the stored name must not overwrite the typing.
		if (!userNameText.hasFocus()) {
			userNameText.setText(Prefs.getUserName());
		}
	}

	@Override
	public void onHide(Activity activity) {
		// Trimmed first, so a field of spaces counts as empty.
		String name = userNameText.getText().toString().trim();
		// An emptied field keeps the old name. The token is the name that Join and UserInfo carry
		// to the other players, so it takes the new name too.
		if (name.length() > 0) {
			CardApp.getRepository().setUserName(name);
			CardApp.getRepository().setUserToken(name);
		}
	}
}
