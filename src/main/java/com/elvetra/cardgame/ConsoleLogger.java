/*
 * Formats each line as "className: message". The throwable variants print the stack trace on the
 * same stream as the message, so the two stay together.
 */
package com.elvetra.cardgame;

import com.elvetra.cardgame.common.log.Logger;

/**
 * Writes every level to the console: debug lines to standard output, errors to standard error.
 */
public class ConsoleLogger implements Logger {
    @Override // com.elvetra.cardgame.common.log.Logger
    public void debug(String className, String message) {
        System.out.println(className + ": " + message);
    }

    @Override // com.elvetra.cardgame.common.log.Logger
    public void debugWithThrowable(String className, String message, Throwable throwable) {
        System.out.println(className + ": " + message);
        // A null throwable is allowed and prints only the message line, with no trace.
        if (throwable != null) {
            throwable.printStackTrace(System.out);
        }
    }

    @Override // com.elvetra.cardgame.common.log.Logger
    public void error(String className, String message) {
        System.err.println(className + ": " + message);
    }

    @Override // com.elvetra.cardgame.common.log.Logger
    public void errorWithThrowable(String className, String message, Throwable throwable) {
        System.err.println(className + ": " + message);
        // Same null rule as the debug variant.
        if (throwable != null) {
            throwable.printStackTrace(System.err);
        }
    }
}
