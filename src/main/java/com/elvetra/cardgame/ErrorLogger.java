/*
 * Logger that drops debug output and sends errors to Android's Log.e, with the class name used as
 * the tag. CardApp installs it through AppLog.setLogger.
 */
package com.elvetra.cardgame;

import android.util.Log;

import com.elvetra.cardgame.common.log.Logger;

public class ErrorLogger implements Logger {
    /**
     * Debug messages are discarded, including the throwable variant.
     */
    @Override // com.elvetra.cardgame.common.log.Logger
    public void debug(String className, String message) {
    }

    @Override // com.elvetra.cardgame.common.log.Logger
    public void debugWithThrowable(String className, String message, Throwable throwable) {
    }

    @Override // com.elvetra.cardgame.common.log.Logger
    public void error(String className, String message) {
        Log.e(className, message);
    }

    @Override // com.elvetra.cardgame.common.log.Logger
    public void errorWithThrowable(String className, String message, Throwable throwable) {
        // Log.e appends the throwable's stack trace to the message.
        Log.e(className, message, throwable);
    }
}
