package com.elvetra.cardgame.common.log;

import com.elvetra.cardgame.ConsoleLogger;

/**
 * Static logging facade shared by the client and the in-process server. Until a logger is set it
 * writes to the console.
 */
public class AppLog {
    /**
     * Volatile, so a logger set on one thread is used by every thread.
     */
    private static volatile Logger logger = new ConsoleLogger();

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static void debug(String tag, String msg) {
        logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        // info and log write at debug level.
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Warnings go to the error level, since the Android logger drops debug output.
     */
    public static void warn(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        // String.valueOf turns a null message into "null", so the logger never receives null.
        logger.error(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        // Without a throwable this is a plain error line.
        if (t == null) {
            error(tag, msg);
            return;
        }
        logger.errorWithThrowable(tag, String.valueOf(msg), t);
    }
}
