package com.elvetra.cardgame.ads;

import com.elvetra.cardgame.common.Clock;

public abstract class TimedAdComponent implements AdComponent {
	private long lastShownMillis;
	private long intervalMinutes;
	private AdStateListener callback;

	public TimedAdComponent(AdStateListener callback) {
		this.callback = callback;
	}

	// Each call lengthens the wait before the component is due again by one minute.
	protected void recordShown()
	{
		// The listener is notified before the timestamp moves. So anything it triggers that calls
		// isDue still sees the old time.
		if (callback != null)
			callback.onAdStateChanged();
		lastShownMillis = Clock.now();
		intervalMinutes += 1;
	}

	/**
	 * True on the first call, because both fields start at zero. The comparison is strict, so
	 * exactly one interval after the last record is not yet due.
	 */
	protected boolean isDue()
	{
		return (Clock.now() - lastShownMillis > intervalMinutes * 60 * 1000);
	}

}
