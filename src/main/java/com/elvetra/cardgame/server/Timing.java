package com.elvetra.cardgame.server;

/**
 * The waits of one room, in milliseconds of Clock.now(). The defaults leave the client time for
 * its animations; a room can be given other values, e.g. short ones in a test.
 */
public class Timing {
	/** From StartGame to the four table cards. */
	public long firstCardsDelay = 1500;
	/** Think time of a computer seat; a room replaces it with its own. */
	public long botDelay = 1500;
	/** Extra wait per row of a take (a move animated first on the client). */
	public long takeDelay = 1500;
	/** Extra wait per row of a drop. */
	public long dropDelay = 1000;
	/** An idle human on turn is played for after this long. */
	public long turnTimeout = 30000;
	/** From the last card played to the scoring. */
	public long finishDelay = 3000;
	/** A human room that does not start within this long closes. */
	public long startTimeout = 600000;
	/** A human room closes this long after its last player went. */
	public long emptyDelay = 60000;
	/** A computer game starts the next round after this long. */
	public long restartDelay = 10000;
	/** The pause between two ticks of the room thread. */
	public long tickInterval = 100;

	/**
	 * Each room gets its own copy, so one room's changes, such as its own botDelay, leave the
	 * others alone. A field added to the class must be copied here too, or copies fall back to its
	 * default.
	 */
	public Timing copy() {
		Timing t = new Timing();
		t.firstCardsDelay = firstCardsDelay;
		t.botDelay = botDelay;
		t.takeDelay = takeDelay;
		t.dropDelay = dropDelay;
		t.turnTimeout = turnTimeout;
		t.finishDelay = finishDelay;
		t.startTimeout = startTimeout;
		t.emptyDelay = emptyDelay;
		t.restartDelay = restartDelay;
		t.tickInterval = tickInterval;
		return t;
	}
}
