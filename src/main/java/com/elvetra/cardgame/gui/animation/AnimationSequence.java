package com.elvetra.cardgame.gui.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps built together; endTime is the absolute Clock time when the last of them ends.
 */
public class AnimationSequence {
	public final List<CardAnimation> steps = new ArrayList<CardAnimation>();
	/**
	 * Not derived from steps; each builder sets it, and an empty sequence still has one.
	 */
	public long endTime;
}
