/*
 * Timer that expires duration ms after the last restart, or at once after expire(). restartIfIdle
 * restarts it if touch has not been called for more than 20000 ms.
 */
package com.elvetra.cardgame.util;

import com.elvetra.cardgame.common.Clock;

public class Cooldown {
	private long startTime;
	
	private long lastTouchTime;
	
	private long duration;
	
	private boolean expired;
	
	private long idleTimeout = 20000L;
	
	public Cooldown(long duration)
	{
		this.duration = duration;
		restart();
	}
	
	public void restart()
	{
		startTime = Clock.now();
		
		expired = false;
	}
	
	public boolean isExpired()
	{
		// Strictly after the deadline: with duration 1000 started at 5000, it is expired only once
		// now exceeds 6000.
		return expired || (startTime + duration < Clock.now());
	}
	
	public void expire()
	{
		expired = true;
	}
	
	public void touch()
	{
		lastTouchTime = Clock.now();
	}
	
	public void restartIfIdle()
	{
		// lastTouchTime starts at 0, so before any touch this restarts whenever Clock.now()
		// exceeds 20000.
		if (Clock.now() - lastTouchTime > idleTimeout)
		{
			restart();
		}
	}
}
