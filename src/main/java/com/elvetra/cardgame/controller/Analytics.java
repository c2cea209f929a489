package com.elvetra.cardgame.controller;

import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The client's message bus. Messages are delivered on one bus thread in posting order (a delayed
 * message when its delay is over): moves go parsed to the move listener, every other message to
 * each receiver, the attached ones first. Receivers move to the UI thread themselves.
 */
public class Analytics {
	private final CommListener moveListener;
	private final List<CommReceiver> attached = new CopyOnWriteArrayList<CommReceiver>();
	private final List<CommReceiver> receivers = new CopyOnWriteArrayList<CommReceiver>();
	private final ScheduledExecutorService executor;

	public Analytics(CommListener moveListener) {
		this.moveListener = moveListener;
		// One thread keeps messages in posting order. It is a daemon thread, so it does not keep
		// the process alive.
		ScheduledThreadPoolExecutor ex = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "client-bus");
				t.setDaemon(true);
				return t;
			}
		});
		// After shutdown, delayed messages that are still waiting are dropped.
		ex.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		this.executor = ex;
	}

	/**
	 * Adds a receiver that sees each message before the ones added as listeners or receivers.
	 */
	public void attach(CommReceiver r) {
		// Moves the receiver out of the plain list, so each receiver is in only one list and gets
		// each message once.
		if (!attached.contains(r)) {
			receivers.remove(r);
			attached.add(r);
		}
	}

	public void addListener(CommReceiver r) {
		addReceiver(r);
	}

	public void removeListener(CommReceiver r) {
		removeReceiver(r);
	}

	public void addReceiver(CommReceiver r) {
		// A receiver that is already attached stays attached, so adding it again has no effect.
		if (!attached.contains(r) && !receivers.contains(r)) {
			receivers.add(r);
		}
	}

	public void removeReceiver(CommReceiver r) {
		receivers.remove(r);
		attached.remove(r);
	}

	public void send(String msg) {
		post(msg, 0L);
	}

	public void track(String msg) {
		post(msg, 0L);
	}

	public void trackTiming(String msg, long delayMs) {
		post(msg, delayMs);
	}

	public void shutdown() {
		executor.shutdownNow();
	}

	private void post(final String msg, long delayMs) {
		// Posts made after shutdown are dropped without logging. A rejection from a shutdown that
		// happens at the same moment is logged below.
		if (executor.isShutdown()) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				deliver(msg);
			}
		};
		try {
			// A negative delay counts as zero.
			executor.schedule(task, Math.max(delayMs, 0L), TimeUnit.MILLISECONDS);
		} catch (RuntimeException e) {
			AppLog.error("Analytics", "not posted: " + msg, e);
		}
	}

	private void deliver(String msg) {
		// Moves go only to the move listener, and never to receivers.
		if (Move.isMove(msg)) {
			try {
				Move move = MoveFactory.getInstance().parseMove(msg);
				moveListener.processMove(move);
			} catch (Throwable e) {
				AppLog.error("Analytics", msg, e);
			}
			return;
		}
		// The lists are copy-on-write, so a receiver added or removed during delivery takes effect
		// from the next message.
		for (CommReceiver r : attached) {
			deliverTo(r, msg);
		}
		for (CommReceiver r : receivers) {
			deliverTo(r, msg);
		}
	}

	private static void deliverTo(CommReceiver r, String msg) {
		try {
			r.onCommReceived(msg);
		} catch (Throwable e) {
			AppLog.error("Analytics", msg, e);
		}
	}
}
