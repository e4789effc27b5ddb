/*
 * Info-level logging.
 */
package com.app.core.util;

import android.util.Log;

/**
 * Writes msg at Android's info level under the given tag.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
