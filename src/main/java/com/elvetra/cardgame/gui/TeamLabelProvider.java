package com.elvetra.cardgame.gui;

/**
 * Labels per team for the in-game result box, with the own team highlighted.
 */
public abstract class TeamLabelProvider implements LabelProvider {

	@Override
	public abstract String getLabel(int team);

	/**
	 * LabelResultPanel shows this many slots, asking getLabel for each index below it.
	 */
	public abstract int getTeamCount();

	protected abstract boolean isHighlighted(int team);
}
