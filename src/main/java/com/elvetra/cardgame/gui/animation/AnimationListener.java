package com.elvetra.cardgame.gui.animation;

/**
 * Told when a step starts and ends; the Animator calls both on the main thread.
 */
public interface AnimationListener {
	/**
	 * Posted to the main thread, so it may run after later frames were drawn.
	 */
	public void onAnimationStart(CardAnimation animation);

	public void onAnimationEnd(CardAnimation animation);
}
