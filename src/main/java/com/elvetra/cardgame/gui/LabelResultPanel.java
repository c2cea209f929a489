package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.panels.ResultPanel;

/**
 * Result box whose slots are the labels of a LabelProvider: one per team for a
 * TeamLabelProvider, else one per seat.
 */
public class LabelResultPanel extends ResultPanel {

	private final LabelProvider labels;

	public LabelResultPanel(LabelProvider labels) {
		this.labels = labels;
	}

	@Override
	public int getPlayerCount() {
		if (labels instanceof TeamLabelProvider) {
			return ((TeamLabelProvider) labels).getTeamCount();
		}
		// Without team labels there is one slot per seat, never more than six even when the table
		// has more players.
		return Math.min(6, CardApp.getController().getTableState().numPlayers);
	}

	@Override
	public String getPlayerName(int i) {
		return labels.getLabel(i);
	}

	@Override
	protected boolean isCurrentPlayer(int position) {
		// Team slots are highlighted by the provider; seat slots keep the base rule.
		if (labels instanceof TeamLabelProvider) {
			return ((TeamLabelProvider) labels).isHighlighted(position);
		}
		return super.isCurrentPlayer(position);
	}
}
