/*
 * Keeps statistics as strings keyed by StatName, in insertion order, and parses them as ints when
 * read. The text form is the app version followed by name and value pairs, so RATING_MULTIPLAYER =
 * 1500 is written as <version>|RATING_MULTIPLAYER|1500. deserialize reads that text back.
 */
package com.elvetra.cardgame.model;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.table.TableState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class StatsStore {
	protected Map<StatName, String> values = new LinkedHashMap<StatName, String>();
	
	public int getStat(StatName stat)
	{
		int result;
		
		String value = values.get(stat);
		
		try
		{
			// A missing or non-numeric value falls back to the stat's default. If the default is
			// not numeric either, the parse exception propagates.
			result = Integer.parseInt(value);
		}
		catch (Exception exception)
		{
			result = Integer.parseInt(stat.getDefaultValue());
		}
		
		return result;
	}
	
	public void setStat(StatName stat, String value)
	{
		values.put(stat, value);
	}
	
	public void addToStat(StatName stat, int i)
	{
		// For example, a stored "7" with i = 3 becomes "10".
		setStat(stat, String.valueOf(getStat(stat) + i));
	}
	
	public void raiseStat(StatName stat, int i)
	{
		// Keeps the larger value: a stored 5 with i = 3 stays 5.
		setStat(stat, String.valueOf(Math.max(getStat(stat), i)));
	}
	
	public Map<StatName, String> getStatsByGroup(int group)
	{
		Map<StatName, String> mapStatsInGroup = new LinkedHashMap<StatName, String>();
		
		for (Map.Entry<StatName, String> entry : values.entrySet())
		{
			if (entry.getKey().getGroup() == group)
			{
				mapStatsInGroup.put(entry.getKey(), entry.getValue());
			}
		}
		
		return mapStatsInGroup;
	}
	
	/**
	 * These are no-op hooks and a null label for subclasses to override.
	 */
	public void onRoundStart(int round, int player, TableState state)
	{		
	}
	
	public void onRoundEnd(int round, int player, TableState state)
	{
	}
	
	public String getLabel(int key)
	{
		return null;
	}
	
	public String serialize()
	{
		StringBuilder result = new StringBuilder();
		
		result.append(CardApp.appVersion);
		
		for (Map.Entry<StatName, String> entry : values.entrySet())
		{
			// Values must be non-empty and must not contain "|". StringTokenizer drops empty
			// tokens, so either case would misalign the name and value pairs when the text is read
			// back.
			result.append("|").append(entry.getKey().name()).append("|").append(entry.getValue());
		}
		
		return result.toString();
	}
	
	public void deserialize(String sSerializedForm)
	{
		StringTokenizer tokens = new StringTokenizer(sSerializedForm, "|");
		
		// ignore version for now
		tokens.nextToken();
		
		// resetToDefaults then fills every StatName, so stats absent from the text keep their
		// defaults. An unknown name makes valueOf throw, and empty text fails at the first
		// nextToken.
		values.clear();
		
		// ensure all stats have values;
		resetToDefaults();
		
		while (tokens.hasMoreTokens())
		{
			StatName key = StatName.valueOf(tokens.nextToken());
			// A trailing name with no value keeps its default.
			String value = key.getDefaultValue();
			
			if (tokens.hasMoreTokens())
			{
				value = tokens.nextToken();
			}
			
			values.put(key, value);
		}
	}
	
	public void resetToDefaults()
	{
		for (StatName key : StatName.values())
		{
			values.put(key, key.getDefaultValue());
		}
	}
}
