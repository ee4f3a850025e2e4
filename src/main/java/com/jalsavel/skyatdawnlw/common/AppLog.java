/*
 * Static helpers that format a message with String.format and its arguments, then log it through
 * android.util.Log under the fixed tag "skyatdawn" at error, warning, info or verbose level.
 * logException also passes the throwable so its stack trace is logged.
 */
package com.jalsavel.skyatdawnlw.common;

import android.util.Log;

public class AppLog {

    public static final void logException(String msg, Throwable e, Object... params) {
        // msg is always treated as a format string, even with no params, so a literal percent sign
        // must be written as %%.
        Log.e("skyatdawn", String.format(msg, params), e);
    }

    public static final void logWarning(String msg, Object... params) {
        Log.w("skyatdawn", String.format(msg, params));
    }

    public static final void logError(String msg, Object... params) {
        Log.e("skyatdawn", String.format(msg, params));
    }

    public static final void logInfo(String msg, Object... params) {
        Log.i("skyatdawn", String.format(msg, params));
    }

    public static final void logVerbose(String msg, Object... params) {
        Log.v("skyatdawn", String.format(msg, params));
    }

}
