/*
 * Charge counter capped at maxCount that regains one charge per rechargeIntervalMs. It is stored
 * in Prefs under "counter." plus key as "count,lastRechargeTime". Time comes from elapsedRealtime,
 * which counts from device boot.
 */
package com.elvetra.cardgame.util;

import android.os.SystemClock;

public class RechargeCounter {
	private int count;
	
	private String key;
	
	private long rechargeIntervalMs;
	
	private int maxCount;
	
	private long lastRechargeTime;
	
	public RechargeCounter(String key, int maxCount, long rechargeIntervalMs)
	{
		this.key = key;
		this.maxCount = maxCount;
		this.rechargeIntervalMs = rechargeIntervalMs;
		
		// Set before restore so that a first-time persist stores the current time.
		lastRechargeTime = now();
		
		restore();
	}
	
	private void persist()
	{
		String sStorageKey = getStorageKey();
		
		String sStorageValue = count + "," + lastRechargeTime;
		
		// Prefs.save takes the value first and the key second.
		Prefs.save(sStorageValue, sStorageKey);
	}
	
	private void restore()
	{
		String sStorageKey = getStorageKey();
		String sStorageValue = Prefs.load(sStorageKey);
		
		if (sStorageValue == null || sStorageValue.length() == 0)
		{
			count = maxCount;
		
			persist();
		}
		else
		{
			// The stored value must hold two comma-separated numbers, or parsing throws.
			String[] arrValueParts = sStorageValue.split(",");
			
			count = Integer.parseInt(arrValueParts[0]);
			lastRechargeTime = Long.parseLong(arrValueParts[1]);
			
		    rechargeIfDue();
		}
	}
	
	public boolean rechargeIfDue()
	{
		boolean rechargeHappened = false;
		
		long currentTime = now();
		
		if ((count < maxCount) && (currentTime - lastRechargeTime > rechargeIntervalMs))
		{
			// For example, with an interval of 60000, a count of 1 of 3 and 150000 ms elapsed, two
			// charges are added. lastRechargeTime becomes now - 30000, which keeps the partial
			// interval. The count is capped at maxCount.
			count += (currentTime - lastRechargeTime) / rechargeIntervalMs;
			
			if (count > maxCount) count = maxCount;
			
			lastRechargeTime = currentTime - ((currentTime - lastRechargeTime) % rechargeIntervalMs);
			
			persist();
			
			rechargeHappened = true;
		}
		else if (currentTime < lastRechargeTime)
		{
			// A stored time later than now means elapsedRealtime restarted at boot. The interval
			// restarts from now, and an empty counter is given one charge.
			if (count == 0) count = 1;
			lastRechargeTime = currentTime;
			
			persist();
			
			rechargeHappened = true;
		}
		
		return rechargeHappened;
	}
	
	private String getStorageKey()
	{
		return "counter." + key;
	}
	
	private long now()
	{
		return SystemClock.elapsedRealtime();
	}
	
	public int getCount()
	{
		return count;
	}
	
	public long getTimeSinceRecharge()
	{
		// Returns -1 when full, because no recharge interval is running then.
		return (count == maxCount) ? -1 : now() - lastRechargeTime;
	}
	
	public void consume()
	{
		if (count == maxCount)
		{
			// Starts the recharge interval only when the first charge is taken from a full
			// counter. A partially empty counter keeps its running interval.
			lastRechargeTime = now();
		}
		
		count--;
		persist();
	}
}
