package com.elvetra.cardgame.resources;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.common.Clock;

import java.util.PriorityQueue;

/**
 * Sound-effect player. Sounds are scheduled for a Clock time and played by flush, which the table
 * renderer calls once per frame.
 */
public class ResourceCache {
    /** A sound this much later than its time (the app was paused) is dropped, not played. */
    private static final long MAX_LATE = 1000L;

    protected final SoundPool soundPool;
    private final SparseIntArray loaded = new SparseIntArray();
    /**
     * Ordered by time, then by scheduling order.
     */
    private final PriorityQueue<Entry> queue = new PriorityQueue<Entry>();
    private long sequence = 0;

    private static class Entry implements Comparable<Entry> {
        final long time;
        final long order;
        final int rawId;

        Entry(long time, long order, int rawId) {
            this.time = time;
            this.order = order;
            this.rawId = rawId;
        }

        @Override
        public int compareTo(Entry o) {
            if (time != o.time) {
                return time < o.time ? -1 : 1;
            }
            // PriorityQueue is not stable. The sequence number plays same-time sounds in the order
            // they were scheduled.
            return order < o.order ? -1 : (order == o.order ? 0 : 1);
        }
    }

    @SuppressWarnings("deprecation")
    public ResourceCache() {
        // At most 4 sounds play at once, on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        load(RawIds.timeout);
    }

    protected void load(int rawId) {
        // flush treats a missing id, or 0, as no sound.
        loaded.put(rawId, soundPool.load(CardApp.getInstance(), rawId, 1));
    }

    protected synchronized void schedule(int rawId, long time) {
        queue.add(new Entry(time, sequence++, rawId));
    }

    /**
     * One countdown tick at the given time.
     */
    public void recordCountdown(long time) {
        schedule(RawIds.timeout, time);
    }

    /**
     * Plays every sound whose time has come; sounds far behind their time are dropped.
     */
    public void flush() {
        long now = Clock.now();
        while (true) {
            Entry e;
            // The lock covers only taking from the queue. Playing happens outside it, so schedule
            // is not held up.
            synchronized (this) {
                Entry head = queue.peek();
                if (head == null || head.time > now) {
                    return;
                }
                e = queue.poll();
            }
            // Due sounds over MAX_LATE behind are taken off but not played. For example, a sound
            // due at 5000 is dropped at now 6200.
            if (now - e.time <= MAX_LATE) {
                int soundId = loaded.get(e.rawId, 0);
                if (soundId != 0) {
                    soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                }
            }
        }
    }
}
