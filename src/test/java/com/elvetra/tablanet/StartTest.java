/*
 * Robolectric tests that build GuiActivity before each test, let the main looper run for 400 ms,
 * then drive the screens by clicking views by id and checking their visibility. One test checks
 * the app singleton's services and the home panel right after start. Another changes the
 * controller's TableState in place and idles the looper again before each check, since the turn
 * marker only follows the state once queued work runs. The rest cover paging, back handling and
 * the About screen through clicks, onBackPressed and the recorded started-activity intent.
 */
package com.elvetra.tablanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.elvetra.cardgame.AboutActivity;
import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.billing.NoOpPaymentStore;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.tablanet.gui.GuiActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: start the app and move between its screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private GuiActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through creation, start and resume, so its views exist when
		// the tests look them up.
		activity = Robolectric.buildActivity(GuiActivity.class).setup().get();
		// Runs main-looper tasks due within the next 400 ms, so work posted with a delay during
		// start has happened before any check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/**
	 * findViewById returns null for an id missing from the layout, so this then throws
	 * NullPointerException rather than returning a visibility.
	 */
	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void click(int id) {
		// performClick runs the click listener synchronously, so the checks right after a click
		// see its effect without idling the looper.
		activity.findViewById(id).performClick();
	}

	@Test
	public void startShowsHomeMenuOverTheTable() {
		TablanetApp app = TablanetApp.getApp();
		assertNotNull(app.preferences);
		assertNotNull(app.gameController);
		assertNotNull(app.analytics);
		assertNotNull(app.remoteLogger);
		assertNotNull(TablanetApp.getTableGui());
		assertNotNull(CardApp.getGameData());
		assertTrue(app.socialService instanceof NoOpPaymentStore);
		assertTrue(app.singlePlayer);
		assertEquals(View.VISIBLE, visibility(ViewIds.home_panel));
		assertEquals(View.GONE, visibility(ViewIds.cockpit));
		assertEquals(View.GONE, visibility(ViewIds.menu_btn_facebook));
	}

	@Test
	public void onTurnMarkerFollowsTheTableOnEachTick() {
		// The state object is shared with the running GUI and changed in place; each change is
		// followed by an idle so the marker view can catch up.
		TableState state = CardApp.getController().getTableState();
		state.running = true;
		state.currentPlayer = 1;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.VISIBLE, visibility(ViewIds.player_on_turn_holder));
		// the game ends, then the next one starts with the same seat on turn
		state.running = false;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.GONE, visibility(ViewIds.player_on_turn_holder));
		// currentPlayer is still 1 here, so the marker must come back from running alone, not from
		// a change of seat.
		state.running = true;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.VISIBLE, visibility(ViewIds.player_on_turn_holder));
	}

	@Test
	public void pagingWrapsAroundBothWays() {
		click(ViewIds.menu_btn_game);
		assertEquals(View.VISIBLE, visibility(ViewIds.cockpit));
		assertEquals(View.VISIBLE, visibility(ViewIds.game_panel));
		// From game_panel, four right clicks show multiplayer, scores and settings, then wrap back
		// to game; one left click from game then wraps to settings.
		int[] pages = { ViewIds.multiplayer_panel, ViewIds.scores_panel, ViewIds.settings_panel, ViewIds.game_panel };
		for (int page : pages) {
			click(ViewIds.nav_btn_right);
			assertEquals(View.VISIBLE, visibility(page));
		}
		click(ViewIds.nav_btn_left);
		assertEquals(View.VISIBLE, visibility(ViewIds.settings_panel));
		assertEquals(View.GONE, visibility(ViewIds.game_panel));
		// Home hides the whole cockpit, not only the current panel.
		click(ViewIds.nav_btn_home);
		assertEquals(View.VISIBLE, visibility(ViewIds.home_panel));
		assertEquals(View.GONE, visibility(ViewIds.cockpit));
	}

	@Test
	public void backReturnsToMenuThenLeaves() {
		click(ViewIds.menu_btn_multiplayer);
		assertEquals(View.VISIBLE, visibility(ViewIds.multiplayer_panel));
		// From a panel, back returns to the home menu without finishing; only back on the home
		// menu itself finishes the activity.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, visibility(ViewIds.home_panel));
		click(ViewIds.menu_btn_settings);
		assertEquals(View.VISIBLE, visibility(ViewIds.settings_panel));
		activity.onBackPressed();
		assertEquals(View.VISIBLE, visibility(ViewIds.home_panel));
		assertTrue(!activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShowsCreditsThenRules() {
		click(ViewIds.menu_btn_about);
		// Robolectric records the started intent instead of launching it, so the test builds
		// AboutActivity itself from that same intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		WebView web = (WebView) about.findViewById(ViewIds.web_view);
		// The HTML last handed to loadDataWithBaseURL; the credits page must begin with the
		// publisher string.
		String credits = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(credits.startsWith(about.getString(com.elvetra.cardgame.StringResources.about_publisher)));
		// openRules is called directly with a null view and replaces the page with exactly the
		// rules string.
		about.openRules(null);
		assertEquals(about.getString(com.elvetra.cardgame.StringResources.rules), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
