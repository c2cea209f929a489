package com.elvetra.cardgame.gui.scene;

import android.content.res.Configuration;

import com.elvetra.cardgame.CardApp;

/**
 * Camera pitch presets, in degrees above the table.
 */
public class Angles {
	/** the overview from high above the table */
	public static final float CENTER_ANGLE = 80f;

	/** where the camera starts swinging when the player sits down */
	public static float startAngle() {
		return CENTER_ANGLE;
	}

	/** the seated view: lower in landscape, where the screen is wide, higher in portrait */
	public static float endAngle() {
		// Without an app instance the landscape angle is used. From 80 the seated swing goes down
		// to 40 in landscape or to 50 in portrait.
		boolean portrait = CardApp.getInstance() != null
				&& CardApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		return portrait ? 50f : 40f;
	}
}
