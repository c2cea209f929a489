/*
 * Drives the app through AppDriver and reads the message panel back as a list of texts to check
 * how game texts and server refusals are shown. The test opens the score page, resets the score
 * and expects one plain "Score reset" line. It then logs two drop moves that the game refuses and
 * expects both refusal lines, each with the alert icon, still there 2 s later and gone within 2.5
 * s more.
 */
package com.elvetra.cardgame.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.cardgame.R;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.tablanet.AppDriver;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.moves.DropCardMove;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: server refusals and game texts in the message panel. */
@RunWith(RobolectricTestRunner.class)
public class MessagePanelTest {

	@Test
	public void textsShowTwoAtATimeWithTheAlertIconAndExpire() {
		AppDriver app = new AppDriver();
		app.click(ViewIds.menu_btn_game);
		app.click(ViewIds.nav_btn_right);
		app.click(ViewIds.nav_btn_right);
		app.click(ViewIds.reset_score_btn);
		// The wait's result is not asserted here; the assertEquals after it gives a failure that
		// shows the actual list if the text never came.
		app.idleUntil(() -> messages(app).equals(Arrays.asList("Score reset")), 3000);
		assertEquals(Arrays.asList("Score reset"), messages(app));

		// Two refusals: a card played before the game started, and one from a seat that does not exist.
		drop(0);
		drop(7);
		List<String> refusals = Arrays.asList("Something went wrong [alert]", "The move was refused [alert]");
		app.idleUntil(() -> messages(app).equals(refusals), 3000);
		assertEquals(refusals, messages(app));
		// Both lines must still show after 2 s more, and the next wait allows only 2.5 s for both
		// to go, which bounds how long a message stays.
		app.idle(2000);
		assertEquals(refusals, messages(app));
		assertTrue(app.idleUntil(() -> messages(app).isEmpty(), 2500));
	}

	/**
	 * Builds a drop of card "C2" whose column is the given seat and passes it to
	 * TablanetApp.logEntry; seat 0 before the game starts and seat 7 each lead to a refusal.
	 */
	private static void drop(int seat) {
		DropCardMove move = new DropCardMove();
		move.column = seat;
		move.card = "C2";
		TablanetApp.logEntry(move);
	}

	private static List<String> messages(AppDriver app) {
		ViewGroup holder = (ViewGroup) app.activity.findViewById(ViewIds.messages_holder);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < holder.getChildCount(); i++) {
			TextView view = (TextView) holder.getChildAt(i);
			// getCompoundDrawables returns left, top, right and bottom in that order, so index 0
			// is the icon beside the text.
			Drawable icon = view.getCompoundDrawables()[0];
			// A line with the alert drawable gets " [alert]", one with any other icon " [icon]",
			// and one with none nothing, so list equality checks text, order, count and icon at
			// once.
			boolean alert = icon != null && shadowOf(icon).getCreatedFromResId() == R.drawable.alert;
			texts.add(view.getText() + (alert ? " [alert]" : icon != null ? " [icon]" : ""));
		}
		return texts;
	}
}
