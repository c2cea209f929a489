/*
 * Changes the player name on the settings page, leaves with the home button, and checks that the
 * trimmed name is saved in Prefs, sent in a UserInfo move for player "client", and applied to that
 * player in the table state. app.sent is cleared before leaving, so a UserInfo found afterwards
 * was sent by leaving the page.
 */
package com.elvetra.cardgame.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.protocol.move.UserInfoMove;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.tablanet.AppDriver;
import com.elvetra.tablanet.moves.TablanetMoveFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the player name on the settings page reaches Prefs and the table. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {

	@Test
	public void nameLeftOnTheSettingsPageIsSavedAndSentToTheTable() {
		AppDriver app = new AppDriver();
		app.click(ViewIds.menu_btn_settings);
		EditText field = (EditText) app.activity.findViewById(ViewIds.username_text);
		assertEquals("Player", field.getText().toString());
		// The surrounding spaces are there because "Mira" is expected everywhere below, so the
		// saved and sent name must be trimmed.
		field.setText(" Mira ");
		app.sent.clear();
		app.click(ViewIds.nav_btn_home);

		// Each wait's result is asserted, so a step that never happens fails here instead of
		// later.
		assertTrue(app.idleUntil(() -> "Mira".equals(Prefs.getUserName()), 2500));
		// The server passes the UserInfo on to everyone at the table, who apply it to the player.
		assertTrue(app.idleUntil(() -> userInfo(app) != null, 2000));
		UserInfoMove info = userInfo(app);
		assertEquals("client", info.info.playerName);
		assertEquals("Mira", info.info.username);
		assertTrue(app.idleUntil(() -> "Mira".equals(CardApp.getController().getTableState().findPlayer("client").username), 2000));
	}

	/**
	 * Returns the first UserInfo among the sent messages, parsed, or null while none has been sent
	 * yet, which keeps the waits above polling.
	 */
	private static UserInfoMove userInfo(AppDriver app) {
		for (String message : app.sent) {
			if (message.startsWith("MOVE,UserInfo,")) {
				return (UserInfoMove) TablanetMoveFactory.getInstance().parseMove(message);
			}
		}
		return null;
	}
}
