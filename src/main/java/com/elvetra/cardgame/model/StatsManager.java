/*
 * Loads and saves a StatsStore through Prefs. The serialized text is encrypted or decrypted with
 * ByteCodec, using a key string and two byte arrays taken from keyCode. Save and load must be
 * given the same keyCode to round-trip.
 */
package com.elvetra.cardgame.model;

import android.content.Context;

import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.util.ByteCodec;
import com.elvetra.cardgame.util.Prefs;

public class StatsManager {
	public static <T extends StatsStore> T loadStats(Context context, Class<T> statsClass, byte[] keyCode)
	{
		T stats = null;
		
		try
		{
			// newInstance requires statsClass to have an accessible no-argument constructor.
			stats = statsClass.newInstance();
		
			String sSerializedForm = Prefs.readStats();
			
			sSerializedForm = ByteCodec.decrypt(
					sSerializedForm,
					new String(ByteCodec.extractBytes(keyCode, 256, 34)),
					ByteCodec.extractBytes(keyCode, 8, 23),
					ByteCodec.extractBytes(keyCode, 16, 243));
			
			stats.deserialize(sSerializedForm);
		}
		catch (Exception exception)
		{
			// Any failure while reading, decrypting or parsing falls back to a fresh store reset
			// to defaults. Null is returned only if even that fresh instance cannot be created.
			AppLog.error("StatsManager", "Problem", exception);
			
			try
			{
				stats = statsClass.newInstance();
				stats.resetToDefaults();
			}
			catch (Exception exception2)
			{
				AppLog.error("StatsManager", "Problem", exception2);
			
				stats = null;
			}
		}
		
		return stats;
	}

	public static <T extends StatsStore> void save(Context context, T stats, byte[] keyCode)
	{
		try
		{
			String sSerializedForm = stats.serialize();
			
			sSerializedForm = ByteCodec.encrypt(
					sSerializedForm,
					new String(ByteCodec.extractBytes(keyCode, 256, 34)),
					ByteCodec.extractBytes(keyCode, 8, 23),
					ByteCodec.extractBytes(keyCode, 16, 243));
			
			Prefs.writeStats(sSerializedForm);
			
		}
		catch (Exception exception)
		{
			// Failures are logged and not rethrown, so callers cannot tell that the save failed.
			AppLog.error("StatsManager", "Problem", exception);
		}
	}
}
