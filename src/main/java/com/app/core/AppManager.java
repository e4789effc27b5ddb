/*
 * App start and exit: start records when the app started; exit closes every tracked activity and
 * ends the process.
 */
package com.app.core;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;

import common.app.core.util.ActivityTracker;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /** Wall-clock time of start(), 0 before it. */
    public long startTime;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /** Finishes every tracked activity, newest first, then kills this process. */
    public void exit() {
        ArrayList<Activity> activities = new ArrayList<>(ActivityTracker.getInstance().getActivities());
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        Process.killProcess(Process.myPid());
    }
}
