package com.elvetra.cardgame.ui;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A piece of the UI bound to views of the activity, with optional keyed children. Subclasses
 * override the hooks (attach, onShow, refresh, onHide, detach); the final drivers (bindViews,
 * show, refreshAll, hide, unbind) call them for this panel and then for its children, which are
 * bound under this panel's root view, or under the same parent when it has none.
 */
public abstract class Panel {

	/**
	 * Set by bindViews; addChild uses it to bind children added later.
	 */
	protected Activity activity;
	protected ViewGroup rootView;
	protected ViewGroup container;

	/**
	 * A LinkedHashMap, so children are bound, shown and refreshed in insertion order.
	 */
	private final Map<String, Panel> children = new LinkedHashMap<String, Panel>();
	private boolean bound;
	private boolean shown;

	/**
	 * Finds the views and sets the listeners; runs once per activity.
	 */
	public void attach(Activity activity, ViewGroup parent) {
	}

	/**
	 * The panel becomes visible.
	 */
	public void onShow(Activity activity) {
	}

	/**
	 * Reads the current state into the views.
	 */
	public void refresh(Activity activity) {
	}

	public void onHide(Activity activity) {
	}

	/**
	 * The activity lets the views go.
	 */
	public void detach(Activity activity) {
	}

	public final void bindViews(Activity a, ViewGroup parent) {
		// Repeat calls do nothing, so attach runs once per bind.
		if (bound) {
			return;
		}
		activity = a;
		container = parent;
		attach(a, parent);
		// Set before the children bind, so a child added from a child's attach binds at once.
		bound = true;
		for (Panel child : childList()) {
			child.bindViews(a, childParent());
		}
	}

	public final void addChild(String key, Panel child) {
		Panel old = children.put(key, child);
		// A replaced child is unbound so its views and listeners go; re-adding the same child
		// keeps it.
		if (old != null && old != child && old.bound) {
			old.unbind(activity);
		}
		// A child added late catches up to this panel's bound and shown state.
		if (bound) {
			child.bindViews(activity, childParent());
			if (shown) {
				child.show(activity);
			}
		}
	}

	public final void show(Activity a) {
		if (!bound) {
			return;
		}
		// No shown guard: a second show runs onShow again. onShow comes before refresh, and the
		// parent before its children.
		onShow(a);
		refresh(a);
		shown = true;
		for (Panel child : childList()) {
			child.show(a);
		}
	}

	public final void refreshAll(Activity a) {
		if (!bound) {
			return;
		}
		refresh(a);
		for (Panel child : childList()) {
			child.refreshAll(a);
		}
	}

	public final void hide(Activity a) {
		if (!shown) {
			return;
		}
		// Children are hidden before the parent, the reverse of show.
		for (Panel child : childList()) {
			child.hide(a);
		}
		onHide(a);
		shown = false;
	}

	public final void unbind(Activity a) {
		if (!bound) {
			return;
		}
		// Hidden first, so onHide runs before detach.
		hide(a);
		for (Panel child : childList()) {
			child.unbind(a);
		}
		detach(a);
		bound = false;
	}

	private ViewGroup childParent() {
		// A panel without its own root view binds its children under its parent.
		return rootView != null ? rootView : container;
	}

	private List<Panel> childList() {
		// A copy, so a hook that adds a child does not break the loop in progress.
		return new ArrayList<Panel>(children.values());
	}
}
