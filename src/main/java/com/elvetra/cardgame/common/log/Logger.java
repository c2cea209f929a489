package com.elvetra.cardgame.common.log;

/**
 * Sink behind AppLog: the client sets an Android one, the plain-JVM server writes to the console.
 */
public interface Logger {
    /**
     * className receives the tag passed to AppLog.
     */
    void debug(String className, String message);

    void debugWithThrowable(String className, String message, Throwable throwable);

    void error(String className, String message);

    void errorWithThrowable(String className, String message, Throwable throwable);
}
