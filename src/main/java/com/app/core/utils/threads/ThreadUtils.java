/*
 * The main-thread Handler and one background thread.
 */
package com.app.core.utils.threads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static Handler mainHandler;
    /**
     * A daemon thread, so that it never keeps the process alive.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "app-background");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Executor getExecutor() {
        return executor;
    }
}
