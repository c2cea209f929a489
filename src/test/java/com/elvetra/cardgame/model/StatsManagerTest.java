/*
 * Checks that StatsManager saves a StatsUpdater to Prefs with CardApp.keyBytes in a form that does
 * not show the stat names, and reads the values back. With nothing saved, or with text that is not
 * in the encrypted form, loading gives each StatName's default.
 */
package com.elvetra.cardgame.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.tablanet.model.StatsUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stats of each mode are kept encrypted; unreadable or missing stats give the defaults. */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
	/**
	 * Each call builds a new StatsUpdater from Prefs, so the test only sees what was persisted.
	 */
	private static StatsUpdater load() {
		return StatsManager.loadStats(CardApp.getInstance(), StatsUpdater.class, CardApp.keyBytes);
	}

	@Test
	public void savedStatsAreEncryptedAndReadBack() {
		StatsUpdater stats = load();
		// Two stats change and RATING_MULTIPLAYER does not, so the read-back also checks that an
		// untouched stat keeps its default of 1500.
		stats.addToStat(StatName.TOTAL_GAMES_PLAYED_SINGLE, 3);
		stats.raiseStat(StatName.HIGHEST_POINTS_IN_MATCH_SINGLE, 40);
		StatsManager.save(CardApp.getInstance(), stats, CardApp.keyBytes);
		// The raw stored text must not contain a stat name, which rules out plain storage.
		assertFalse(Prefs.readStats().contains("TOTAL_GAMES_PLAYED_SINGLE"));
		StatsUpdater read = load();
		assertEquals(3, read.getStat(StatName.TOTAL_GAMES_PLAYED_SINGLE));
		assertEquals(40, read.getStat(StatName.HIGHEST_POINTS_IN_MATCH_SINGLE));
		assertEquals(1500, read.getStat(StatName.RATING_MULTIPLAYER));
	}

	@Test
	public void missingOrUnreadableStatsFallBackToDefaults() {
		assertNull(Prefs.readStats());
		StatsUpdater fresh = load();
		for (StatName name : StatName.values()) {
			assertEquals(name.getDefaultValue(), fresh.values.get(name));
		}
		// Text that cannot be decrypted must give defaults instead of making the load fail.
		Prefs.writeStats("not encrypted");
		assertEquals(0, load().getStat(StatName.TOTAL_GAMES_PLAYED_SINGLE));
		assertEquals(1500, load().getStat(StatName.RATING_MULTIPLAYER));
	}
}
