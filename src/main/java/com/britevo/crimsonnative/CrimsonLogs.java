/*
 * Wraps android.util.Log with one fixed tag: tryLog writes at debug level and logError at error
 * level.
 */
package com.britevo.crimsonnative;

import android.util.Log;

/** The plug-in's log lines under one module's tag. */
public class CrimsonLogs {
    private final String tag;

    public CrimsonLogs(String tag) {
        this.tag = tag;
    }

    public void tryLog(String message) {
        Log.d(tag, message);
    }

    public void logError(String message) {
        Log.e(tag, message);
    }
}
