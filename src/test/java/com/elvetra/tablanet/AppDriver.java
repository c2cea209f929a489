package com.elvetra.tablanet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.engine.GameEngine;
import com.elvetra.cardgame.gui.CardRenderer;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.server.Timing;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.tablanet.game.ServerGameManager;
import com.elvetra.tablanet.gui.GuiActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in its host for the job tests: the in-process server is built as TablanetApp builds
 * it, with short room timings (a computer game lasts a few seconds and does not restart) and a
 * record of what it sends to the player; then the main activity starts, its surface is created and the player takes seat 0.
 */
public final class AppDriver {
	/** What the in-process server sent to the player, in order. */
	public final List<String> sent = new CopyOnWriteArrayList<String>();
	public final GuiActivity activity;

	public AppDriver() {
		TablanetApp app = TablanetApp.getApp();
		// The manager is kept in app.preferences, and every message it sends is recorded before it
		// is passed on.
		app.preferences = new ServerGameManager(new GameEngine() {
			@Override
			public void send(String message, String address) {
				sent.add(message);
				super.send(message, address);
			}
		}, true, new ArrayList<String>());
		Timing timing = new Timing();
		timing.firstCardsDelay = 10;
		timing.botDelay = 10;
		timing.takeDelay = 0;
		timing.dropDelay = 0;
		timing.turnTimeout = 20;
		timing.finishDelay = 10;
		timing.tickInterval = 5;
		// A ten-minute restart delay keeps a finished game from starting again during a test.
		timing.restartDelay = 600000;
		app.preferences.roomTiming = timing;
		// The timing is set before the activity starts, because the local game is registered only
		// once the surface below exists.
		activity = Robolectric.buildActivity(GuiActivity.class).setup().get();
		createSurface(activity, 1280, 800);
		assertTrue("seated", idleUntil(() -> CardApp.getController().currentSeat == 0, 10000));
	}

	/**
	 * Does the GL thread's part, which the host does not run: the app's own renderer gets its
	 * surface, and so registers the local game as on a device.
	 */
	public static CardRenderer createSurface(Activity activity, int width, int height) {
		// The renderer is read from the GL view's private field mRenderer.
		CardRenderer renderer = ReflectionHelpers.getField(activity.findViewById(ViewIds.gl_view), "mRenderer");
		// Created and then changed to the size, in the order a GL thread calls them.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		return renderer;
	}

	/** Runs the main looper while real time passes (the bus and room threads run meanwhile). */
	public void idle(long millis) {
		// A condition that never holds makes idleUntil run for the full time.
		idleUntil(() -> false, millis);
	}

	public boolean idleUntil(BooleanSupplier condition, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (true) {
			// The condition is checked once even when maxMillis is 0, and once more after the
			// deadline, so a late success still returns true.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The real sleep lets the bus and room threads make progress.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public void click(int id) {
		activity.findViewById(id).performClick();
		// Runs the tasks that the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Play from the cockpit header; the server plays the player's turns when they time out. */
	public void playOneGame() {
		click(ViewIds.play_button);
		// The session saves the leaderboards when it hears "stats_changed" at the end of the game.
		assertTrue("game over", idleUntil(() -> Prefs.load("leaderboards") != null, 30000));
		// The save happens on "stats_changed", and the page may update after it; draining the bus
		// lets that update land.
		drainBus();
	}

	/** Waits until the client bus has handled everything posted to it so far. */
	public void drainBus() {
		AtomicBoolean seen = new AtomicBoolean();
		String marker = LocalMessageFactory.createNotification("test_marker", "").serialize();
		// compareAndSet from false keeps seen true once the marker has come, whatever arrives
		// later.
		CommReceiver receiver = data -> seen.compareAndSet(false, marker.equals(data));
		CardApp.getInstance().analytics.addReceiver(receiver);
		// Seeing this marker is taken to mean that the bus has handled everything posted before
		// it.
		CardApp.logWithDuration(marker, 0);
		assertTrue("bus drained", idleUntil(seen::get, 5000));
		// Removed so that receivers do not pile up over repeated calls.
		CardApp.getInstance().analytics.removeReceiver(receiver);
	}

	/** The texts of the visible text views under the view, in layout order. */
	public List<String> texts(int id) {
		return texts(activity.findViewById(id));
	}

	/** The texts of the visible text views in the tree, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, whether it is GONE or INVISIBLE.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
