package com.elvetra.cardgame.gui;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.ads.AdManager;
import com.elvetra.cardgame.gui.panels.TiltController;
import com.elvetra.cardgame.settings.CreateGamePanel;
import com.elvetra.cardgame.settings.DisconnectPanel;
import com.elvetra.cardgame.settings.GameControlPanel;
import com.elvetra.cardgame.settings.HeaderPanel;
import com.elvetra.cardgame.settings.MultiplayerPanel;
import com.elvetra.cardgame.settings.NavigationPanel;
import com.elvetra.cardgame.settings.PlayerListPanel;
import com.elvetra.cardgame.settings.RemoveAdsPanel;
import com.elvetra.cardgame.settings.ServerGamesPanel;
import com.elvetra.cardgame.settings.SettingsPanel;
import com.elvetra.cardgame.settings.StatsPanel;
import com.elvetra.cardgame.ui.Destination;
import com.elvetra.cardgame.ui.GameState;
import com.elvetra.cardgame.ui.MainMenuPanel;
import com.elvetra.cardgame.ui.MultiplayerScreen;
import com.elvetra.cardgame.ui.Panel;
import com.elvetra.cardgame.ui.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the game activity. Builds the whole UI (screens, in-game panels, messages, tilt, turn
 * timer bar) and drives every lifecycle and periodic call of its parts, the ads and the store.
 */
public abstract class CardGuiActivity extends Activity implements Refreshable {

	/**
	 * Period of the UI tick that refreshes the in-game panels, expires messages and rotates ads.
	 */
	private static final long TICK_MILLIS = 200;

	private LabelProvider labelProvider;
	private MessagePanel messagePanel;
	private TiltController tiltController;
	private List<Panel> panels = new ArrayList<Panel>();
	private GLSurfaceView glView;
	private ViewGroup root;

	private final Handler tickHandler = new Handler(Looper.getMainLooper());
	private boolean ticking;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (ticking) {
				refreshLayout();
				tickHandler.postDelayed(this, TICK_MILLIS);
			}
		}
	};

	private final Runnable layoutRefresher = new Runnable() {
		@Override
		public void run() {
			refreshLayout();
		}
	};

	/**
	 * The in-game panels, bound to the content view after the screens.
	 */
	protected abstract List<Panel> createPanels();

	protected abstract LabelProvider createLabelProvider();

	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered before any part is built, so parts created in this method can
		// find it.
		setContentView(LayoutIds.gui);
		CardApp.setCurrentActivity(this);

		root = (ViewGroup) findViewById(android.R.id.content);
		glView = (GLSurfaceView) findViewById(ViewIds.gl_view);

		labelProvider = createLabelProvider();
		messagePanel = new MessagePanel(this);
		tiltController = new TiltController(this);
		CardApp.getInstance().rateManager.bindViews(this);
		CardApp.getInstance().socialService.onCreate(this);

		setupScreens();

		panels = createPanels();
		for (Panel panel : panels) {
			panel.bindViews(this, root);
		}
		// Set only after every screen and panel is bound.
		CardApp.getInstance().guiInitialized = true;
	}

	/**
	 * Registers every screen of the main activity with the navigation object and binds them.
	 * Subclasses call this first and then add their own panels to the screens.
	 */
	protected void setupScreens() {
		GameState screens = CardApp.getGameData();
		// Releases screens still held for an earlier activity before new ones are registered.
		screens.release(this);

		Screen cockpit = new Screen(ViewIds.cockpit);
		screens.setCockpit(cockpit);
		screens.register(Destination.HOME, new MainMenuPanel());

		Screen game = new Screen(ViewIds.game_panel);
		screens.register(Destination.GAME_PANEL, game);

		Screen multiplayer = new MultiplayerScreen();
		screens.register(Destination.MULTIPLAYER, multiplayer);

		Screen scores = new Screen(ViewIds.scores_panel);
		screens.register(Destination.SCORES, scores);

		Screen settings = new Screen(ViewIds.settings_panel);
		screens.register(Destination.SETTINGS, settings);

		// Screens are attached to the content view before panels are bound into them.
		screens.attach(this, root);

		cockpit.bind("header", new HeaderPanel());
		cockpit.bind("navigation", new NavigationPanel());
		game.bind("control", new GameControlPanel());
		game.bind("players", new PlayerListPanel());
		multiplayer.bind("multiplayer", new MultiplayerPanel());
		multiplayer.bind("serverGames", new ServerGamesPanel());
		scores.bind("stats", new StatsPanel());
		settings.bind("settings", new SettingsPanel());
		settings.bind("removeAds", new RemoveAdsPanel());
	}

	@Override
	protected void onResume() {
		super.onResume();
		CardApp.setCurrentActivity(this);

		glView.onResume();
		tiltController.startSensors();
		// Adding is ignored for a receiver already present, so repeated resumes do not deliver
		// twice.
		CardApp.getInstance().analytics.addListener(messagePanel);
		CardApp.getInstance().analytics.addListener(CardApp.getGameData());

		// The stores' lifecycle names are their own: onPause() and onPause(Activity) start them.
		CardApp.getInstance().socialService.onPause();
		CardApp.getInstance().socialService.onPause(this);
		CardApp.getInstance().menuAds.onResume(this);
		AdManager.getInstance().start(this);

		for (Panel panel : panels) {
			panel.show(this);
		}
		CardApp.getGameData().resume(this);

		// The flag is set before the first tick is posted, so the tick keeps posting itself every
		// 200 ms.
		ticking = true;
		tickHandler.postDelayed(tick, TICK_MILLIS);
	}

	/**
	 * One UI tick.
	 */
	protected void refreshLayout() {
		for (Panel panel : panels) {
			panel.refreshAll(this);
		}
		messagePanel.expireOldMessages();
		CardApp.getInstance().menuAds.refreshAds(this);
		AdManager.getInstance().maybeRotateBanners();
		CardApp.getRepository().saveIfDue();
	}

	/**
	 * Called by the renderer on the GL thread.
	 */
	@Override
	public void refresh() {
		// Posted to the UI thread, where the panels and views may be touched.
		runOnUiThread(layoutRefresher);
	}

	@Override
	protected void onPause() {
		// Cleared first, so a tick already running or queued does not post itself again.
		ticking = false;
		tickHandler.removeCallbacks(tick);

		glView.onPause();
		tiltController.stopSensors();
		// While paused these receive no bus messages. Messages posted in that time are not
		// replayed.
		CardApp.getInstance().analytics.removeListener(messagePanel);
		CardApp.getInstance().analytics.removeListener(CardApp.getGameData());
		CardApp.getInstance().menuAds.onPause();
		AdManager.getInstance().release();

		for (Panel panel : panels) {
			panel.hide(this);
		}
		// The current activity stays set: game actions are dropped while it is null.
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		for (Panel panel : panels) {
			panel.unbind(this);
		}
		CardApp.getGameData().release(this);
		// Google's store disposes its helper in onResume(), Nokia's disconnects in onDestroy.
		CardApp.getInstance().socialService.onResume();
		CardApp.getInstance().socialService.onDestroy(this);
		// Cleared only when this activity is still the current one, so a newer activity created
		// before this one is destroyed keeps its place.
		if (CardApp.getCurrentActivity() == this) {
			CardApp.setCurrentActivity(null);
		}
		super.onDestroy();
	}

	/**
	 * Lets the subclass close something first; returns true when it did.
	 */
	protected boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Order: the subclass first, then screen navigation, then the default, which leaves the
		// activity.
		if (handleBackPressed()) {
			return;
		}
		if (CardApp.getGameData().back()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store gets the first look at every result; the default runs only when the store did
		// not handle it.
		if (!CardApp.getInstance().socialService.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
