package com.elvetra.cardgame.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.protocol.local.LocalMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.local.NotificationMessage;

import java.util.EnumMap;
import java.util.Map;

/**
 * The screen stack of the main activity: which destination is visible, the cockpit frame around
 * every destination but HOME, and paging between the cockpit destinations. With no screen
 * visible the table and its in-game panels show. Views are only touched on the UI thread; show,
 * dismiss and refresh may be called from any thread.
 */
public abstract class PanelManager implements CommReceiver {

	/**
	 * One screen per destination. A second register for the same destination replaces the first,
	 * and only screens registered before attach get their views bound.
	 */
	private final Map<Destination, Screen> screens = new EnumMap<Destination, Screen>(Destination.class);
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private Screen cockpit;
	private Activity activity;

	/**
	 * Volatile because show, dismiss and refresh read these off the UI thread. current is null
	 * while the table shows; pending holds a request made with no activity and is cleared once a
	 * screen shows or on dismiss.
	 */
	private volatile Destination current;
	private volatile Destination pending;
	/**
	 * True once the table was shown on purpose, so a resume keeps it instead of opening HOME.
	 */
	private volatile boolean tableShown;

	public void setCockpit(Screen screen) {
		cockpit = screen;
	}

	public void register(Destination destination, Screen screen) {
		screens.put(destination, screen);
	}

	/**
	 * Binds the cockpit and every registered screen to the activity, all of them hidden.
	 */
	public void attach(Activity a, ViewGroup root) {
		activity = a;
		if (cockpit != null) {
			cockpit.bindViews(a, root);
			cockpit.setVisible(false);
		}
		for (Screen screen : screens.values()) {
			screen.bindViews(a, root);
			screen.setVisible(false);
		}
	}

	/**
	 * The activity is going away: every screen lets its views go and is forgotten.
	 */
	public void release(Activity a) {
		if (cockpit != null) {
			cockpit.unbind(a);
		}
		for (Screen screen : screens.values()) {
			screen.unbind(a);
		}
		// After release, screens must be registered again before the next attach.
		screens.clear();
		cockpit = null;
		// Only the activity being released is forgotten, so a newer activity that already resumed
		// stays in place.
		if (activity == a) {
			activity = null;
		}
	}

	/**
	 * Applies a destination asked for while no activity was there, else shows the current one
	 * again; the first time, HOME.
	 */
	public void resume(Activity a) {
		activity = a;
		Destination target = pending;
		if (target != null) {
			// navigateTo clears pending only when it shows something; a disabled or unregistered
			// target leaves it set.
			navigateTo(target);
		} else if (current != null) {
			showScreen(current);
		} else if (!tableShown) {
			navigateTo(Destination.HOME);
		}
	}

	public Screen getScreen(Destination destination) {
		return screens.get(destination);
	}

	public Destination getCurrent() {
		return current;
	}

	/**
	 * UI thread only.
	 */
	public void navigateTo(Destination destination) {
		// A disabled or unregistered destination, or no activity, changes nothing: the current
		// screen stays visible.
		if (destination == null || !destination.isEnabled() || screens.get(destination) == null || activity == null) {
			return;
		}
		// Hide first so only one screen is ever visible.
		hideCurrent();
		showScreen(destination);
	}

	/**
	 * Any thread: the destination is shown on the UI thread, or kept until an activity resumes.
	 */
	public void show(final Destination destination) {
		if (activity == null) {
			// Only the latest request is kept; resume applies it.
			pending = destination;
			return;
		}
		runOnUi(new Runnable() {
			@Override
			public void run() {
				navigateTo(destination);
			}
		});
	}

	public Destination getNext() {
		return step(1);
	}

	public Destination getPrevious() {
		return step(-1);
	}

	/**
	 * Any thread: hides every screen and the cockpit, so the table is visible.
	 */
	public void dismiss() {
		pending = null;
		// Set before the activity check, so a later resume without a pending request leaves the
		// table up instead of opening HOME.
		tableShown = true;
		if (activity == null) {
			current = null;
			return;
		}
		runOnUi(new Runnable() {
			@Override
			public void run() {
				hideCurrent();
				if (cockpit != null) {
					cockpit.hide(activity);
					cockpit.setVisible(false);
				}
				current = null;
			}
		});
	}

	/**
	 * Any thread: shows the visible screen again, so its views follow the table state.
	 */
	public void refresh() {
		if (activity == null) {
			return;
		}
		runOnUi(new Runnable() {
			@Override
			public void run() {
				Destination d = current;
				if (d != null && activity != null) {
					if (d.isInCockpit() && cockpit != null) {
						cockpit.show(activity);
					}
					Screen screen = screens.get(d);
					if (screen != null) {
						screen.show(activity);
					}
				}
			}
		});
	}

	/**
	 * Back from a cockpit page or from the table goes to HOME; on HOME it is not handled.
	 */
	public boolean back() {
		// From the table (current null) this goes to HOME and reports Back as handled.
		if (current == Destination.HOME || activity == null) {
			return false;
		}
		navigateTo(Destination.HOME);
		return true;
	}

	@Override
	public void onCommReceived(String message) {
		if (LocalMessage.isLocalMessage(message)) {
			LocalMessage msg = LocalMessageFactory.parseMessage(message);
			// Only these messages change what the screens show; others cause no redraw.
			if (msg != null && ("NumPlayersChanged".equals(msg.messageName)
					|| NotificationMessage.hasTitle(msg, "connected_changed")
					|| NotificationMessage.hasTitle(msg, "game_join_changed")
					|| NotificationMessage.hasTitle(msg, "positions_changed")
					|| NotificationMessage.hasTitle(msg, "stats_changed"))) {
				refresh();
			}
		}
	}

	private void showScreen(Destination destination) {
		Screen screen = screens.get(destination);
		if (screen == null) {
			return;
		}
		if (cockpit != null) {
			if (destination.isInCockpit()) {
				cockpit.setVisible(true);
				cockpit.show(activity);
			} else {
				cockpit.hide(activity);
				cockpit.setVisible(false);
			}
		}
		screen.setVisible(true);
		screen.show(activity);
		// Showing a screen ends any pending request and the table's kept state.
		current = destination;
		pending = null;
		tableShown = false;
	}

	private void hideCurrent() {
		Destination d = current;
		if (d != null) {
			Screen screen = screens.get(d);
			if (screen != null) {
				screen.hide(activity);
				screen.setVisible(false);
			}
		}
	}

	private Destination step(int direction) {
		Destination[] all = Destination.values();
		Destination from = current;
		int index;
		if (from == null || !from.isInCockpit()) {
			// From HOME or the table, next starts at the first cockpit page, previous at the last.
			index = direction > 0 ? -1 : all.length;
		} else {
			index = from.ordinal();
		}
		for (int i = 0; i < all.length; i++) {
			// Adding all.length keeps the index non-negative going backwards. With 5 values, index
			// 0 and direction -1 gives (0 - 1 + 5) % 5 = 4; the start values -1 and all.length
			// give 0 and 4.
			index = (index + direction + all.length) % all.length;
			Destination d = all[index];
			if (d.isInCockpit() && d.isEnabled() && screens.get(d) != null) {
				return d;
			}
		}
		// No other cockpit page qualifies: returns where it started, which may be null or a
		// non-cockpit destination.
		return from;
	}

	private void runOnUi(Runnable task) {
		// On the UI thread the task runs at once, so the state change is done before the call
		// returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			uiHandler.post(task);
		}
	}
}
