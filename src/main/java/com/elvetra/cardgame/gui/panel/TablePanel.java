package com.elvetra.cardgame.gui.panel;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.CardRenderer;
import com.elvetra.cardgame.gui.Refreshable;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.ui.Panel;

/**
 * Hosts the 3D table: the GL view, its renderer and the touch input that plays the cards. The
 * renderer must be set before the view is attached to the window, so this is bound in onCreate.
 */
public class TablePanel extends Panel {

	private final GuiController table;
	private GLSurfaceView glView;
	private CardRenderer renderer;

	public TablePanel(GuiController table) {
		this.table = table;
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		glView = (GLSurfaceView) parent.findViewById(ViewIds.gl_view);
		// The client version must be set before setRenderer, which a GLSurfaceView accepts only
		// once.
		glView.setEGLContextClientVersion(2);
		renderer = new CardRenderer(activity, table);
		// The refresher is set before setRenderer starts the GL thread.
		if (activity instanceof Refreshable) {
			renderer.setRefresher((Refreshable) activity);
		}
		glView.setRenderer(renderer);
		glView.setOnTouchListener(table.createTouchListener());
	}
}
