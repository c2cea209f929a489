/*
 * Keeps one socket connection to a host and port and sends text lines to it in call order through
 * a single daemon writer thread, while a daemon reader thread hands each non-empty incoming line
 * to analytics.send. The socket, stream and flags are shared by the caller, writer and reader
 * threads and guarded by this object's monitor. A generation counter, bumped by each connect,
 * disconnect and lost, tags every queued task and reader, so work left over from an older
 * connection does nothing. Status changes are posted as local messages through
 * CardApp.logWithDuration.
 */
package com.elvetra.cardgame.support;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * TCP client of the multiplayer server: one UTF-8 message per line. Writes and connecting run on
 * a writer thread and lines read from the server are posted on the client message bus. It is
 * created before the application is set up, so the constructor touches nothing.
 */
public class FallbackLogger {
    /**
     * Milliseconds, as passed to Socket.connect.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Volatile so isConnected can read it without the lock; it is only written under the lock.
     */
    private volatile boolean connected = false;
    private Socket socket;
    private OutputStream out;
    private boolean connecting = false;
    /**
     * A task whose captured value differs from this one belongs to an earlier connection and
     * stops.
     */
    private int generation = 0;
    /**
     * Created on the first connect and kept across reconnects; a single thread, so opening and
     * writes run one at a time in call order.
     */
    private ExecutorService writer;

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends one message to the server; without a connection the message is dropped.
     */
    public void log(String text) {
        final String line = text + "\n";
        synchronized (this) {
            if (!connected || writer == null) {
                AppLog.error("FallbackLogger", "not connected, dropped: " + text);
                return;
            }
            // Captured now so a write queued before a disconnect or reconnect is skipped rather
            // than sent on a newer socket.
            final int gen = generation;
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    write(line, gen);
                }
            });
        }
    }

    /**
     * Connects in the background; nothing happens when connected or connecting already. Success
     * posts "successfully_connected" and "connected_changed", failure "problem_connecting_to_server".
     */
    public void connect(final String host, final int port) {
        final int gen;
        synchronized (this) {
            if (connected || connecting) {
                return;
            }
            connecting = true;
            // A new generation marks this attempt; a disconnect before open finishes makes it
            // stale.
            gen = ++generation;
            if (writer == null) {
                writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "multiplayer-out");
                        t.setDaemon(true);
                        return t;
                    }
                });
            }
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    open(host, port, gen);
                }
            });
        }
    }

    /**
     * Closes the connection without announcing it; the caller posts the change.
     */
    public void disconnect() {
        Socket s;
        synchronized (this) {
            // Bumping the generation makes a pending open close its socket, and makes queued
            // writes and the reader's end do nothing, so no status message follows.
            generation++;
            connecting = false;
            connected = false;
            s = socket;
            socket = null;
            out = null;
        }
        // Closed outside the lock; closing the socket also ends a readLine blocked in the reader
        // thread.
        closeQuietly(s);
    }

    private void open(String host, int port, int gen) {
        Socket s = new Socket();
        try {
            // Blocks the writer thread for up to CONNECT_TIMEOUT; until connected is set below,
            // log drops messages.
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            AppLog.error("FallbackLogger", "cannot connect to " + host + ":" + port, e);
            closeQuietly(s);
            synchronized (this) {
                // A disconnect or newer connect came in meanwhile and owns the state, so nothing
                // is reset or posted.
                if (gen != generation) {
                    return;
                }
                connecting = false;
            }
            post(LocalMessageFactory.createTextMessage(null, "problem_connecting_to_server").serialize());
            return;
        }
        final BufferedReader in;
        synchronized (this) {
            // Checked again under the lock: a stale attempt's socket is closed instead of
            // installed.
            if (gen != generation) {
                closeQuietly(s);
                return;
            }
            try {
                in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                out = s.getOutputStream();
            } catch (IOException e) {
                connecting = false;
                closeQuietly(s);
                post(LocalMessageFactory.createTextMessage(null, "problem_connecting_to_server").serialize());
                return;
            }
            // Installed only after both streams exist, so write never finds a half-set connection.
            socket = s;
            connecting = false;
            connected = true;
        }
        // A separate thread, because reading blocks and the writer thread must stay free for
        // writes.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(in, gen);
            }
        }, "multiplayer-in");
        reader.setDaemon(true);
        reader.start();
        post(LocalMessageFactory.createTextMessage(null, "successfully_connected").serialize());
        post(LocalMessageFactory.createNotification("connected_changed", "").serialize());
    }

    private void read(BufferedReader in, int gen) {
        try {
            String line;
            // readLine returns null when the server closes the stream; empty lines are skipped.
            while ((line = in.readLine()) != null) {
                if (line.length() > 0) {
                    CardApp.getInstance().analytics.send(line);
                }
            }
        } catch (IOException e) {
            AppLog.debug("FallbackLogger", "connection read ended: " + e);
        }
        // A clean end and a read error both count as a lost connection; lost ignores it after a
        // disconnect.
        lost(gen);
    }

    private void write(String line, int gen) {
        OutputStream o;
        synchronized (this) {
            // out is null after disconnect or lost; a write from an older generation is dropped.
            if (gen != generation || out == null) {
                return;
            }
            // Copied under the lock and written outside it, so a slow write does not hold up log
            // or disconnect.
            o = out;
        }
        try {
            o.write(line.getBytes(StandardCharsets.UTF_8));
            o.flush();
        } catch (IOException e) {
            AppLog.error("FallbackLogger", "write failed", e);
            // A failed write is handled like a dropped connection.
            lost(gen);
        }
    }

    /**
     * The connection ended without disconnect being called: back to not connected, announced.
     */
    private void lost(int gen) {
        Socket s;
        synchronized (this) {
            // Only the first of the reader and writer reporting the same loss acts; the second
            // finds the generation already bumped.
            if (gen != generation || !connected) {
                return;
            }
            generation++;
            connected = false;
            s = socket;
            socket = null;
            out = null;
        }
        closeQuietly(s);
        post(LocalMessageFactory.createTextMessage(null, "problem_contacting_server").serialize());
        post(LocalMessageFactory.createNotification("connected_changed", "").serialize());
    }

    private static void post(String message) {
        CardApp.logWithDuration(message, 0L);
    }

    /**
     * Accepts null; close errors are ignored because the socket is discarded either way.
     */
    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
