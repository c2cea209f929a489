package com.elvetra.cardgame.common;

import com.elvetra.cardgame.common.log.Logger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared millisecond clock of client timers, animations, cooldowns and the in-process server. It is
 * wall time made monotonic: it never returns less than it returned before, so a step of the system
 * clock backwards holds the time still until the wall clock catches up.
 */
public class Clock {
    private static final AtomicLong last = new AtomicLong(0L);
    private static volatile Logger logger = null;
    private static volatile boolean held = false;

    public static void setLogger(Logger l) {
        logger = l;
    }

    /**
     * Example: last is 1000 and the wall clock reads 900 after a step back. Every call returns
     * 1000 until the wall clock reaches 1000 again.
     */
    public static long now() {
        long wall = System.currentTimeMillis();
        while (true) {
            long prev = last.get();
            if (wall >= prev) {
                // If another thread moved last in the meantime, the loop reads it again and
                // compares once more.
                if (last.compareAndSet(prev, wall)) {
                    // Cleared so the next backward step is logged again.
                    held = false;
                    return wall;
                }
            } else {
                Logger l = logger;
                if (!held && l != null) {
                    held = true;
                    l.debug("Clock", "system clock went back by " + (prev - wall) + " ms, holding " + prev);
                }
                return prev;
            }
        }
    }
}
