/*
 * Maps a player count to a mode label: only a count of 2 gives one-versus-one, and any other count
 * gives two-versus-two.
 */
package com.elvetra.tablanet.gui;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.LabelProvider;
import com.elvetra.tablanet.R;

public class PlayerModeLabels implements LabelProvider {
	
	@Override
	public String getLabel (int playerCount) {
		if (playerCount == 2) {
			return CardApp.getInstance().getString(R.string.num_1_vs_1);
		}
		return CardApp.getInstance().getString (R.string.num_2_vs_2);
	}
}
