/*
 * The constructor loads four sound resources, so each is registered before any of the four
 * scheduling methods asks the base cache to schedule it. Each method stands for one game event and
 * schedules its sound for the given time.
 */
package com.elvetra.tablanet.cache;

import com.elvetra.cardgame.RawIds;

/**
 * The card game's sound effects: dealing, shuffling, playing and taking cards.
 */
public class ResourceCache extends com.elvetra.cardgame.resources.ResourceCache {

    public ResourceCache() {
        super();
        load(RawIds.draw);
        load(RawIds.woosh);
        load(RawIds.drop);
        load(RawIds.take);
    }

    public void scheduleDeal(long time) {
        schedule(RawIds.draw, time);
    }

    public void scheduleShuffle(long time) {
        schedule(RawIds.woosh, time);
    }

    public void scheduleCard(long time) {
        schedule(RawIds.drop, time);
    }

    public void scheduleTake(long time) {
        schedule(RawIds.take, time);
    }
}
