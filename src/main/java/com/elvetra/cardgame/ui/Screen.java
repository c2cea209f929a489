package com.elvetra.cardgame.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Top-level panel of one destination; its root view is what PanelManager shows and hides.
 */
public class Screen extends Panel {

	private final int rootViewId;

	/**
	 * Id 0 means no root view is looked up; setVisible then does nothing.
	 */
	public Screen() {
		this(0);
	}

	public Screen(int rootViewId) {
		this.rootViewId = rootViewId;
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		if (rootViewId != 0) {
			// Looked up in the whole activity, not only under parent.
			rootView = (ViewGroup) activity.findViewById(rootViewId);
		}
	}

	public final void bind(String key, Panel panel) {
		addChild(key, panel);
	}

	public void setVisible(boolean visible) {
		if (rootView != null) {
			rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
