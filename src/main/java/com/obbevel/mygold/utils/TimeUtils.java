/*
 * The app's millisecond clock. After init() it follows SystemClock.elapsedRealtime from the wall
 * time at process start, so changing the device clock later does not move it.
 */
package com.obbevel.mygold.utils;

import android.os.SystemClock;

public class TimeUtils {
    private static long originWall;
    private static long originElapsed;
    private static boolean initialized;

    /**
     * Fixes the origin; called once at process start.
     */
    public static void init() {
        originWall = System.currentTimeMillis();
        originElapsed = SystemClock.elapsedRealtime();
        initialized = true;
    }

    /**
     * Current time in ms; the wall clock until init() has run.
     */
    public static long now() {
        if (!initialized) {
            return System.currentTimeMillis();
        }
        return originWall + (SystemClock.elapsedRealtime() - originElapsed);
    }
}
