/*
 * Keeps ActivityTracker's list: an activity joins it when created and leaves it when destroyed.
 */
package com.app.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import common.app.core.util.ActivityTracker;

public class ActivityStackCallbacks implements Application.ActivityLifecycleCallbacks {
    /** Registered on the given application; the tracker itself is global. */
    public ActivityStackCallbacks(Application app) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.getInstance().add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker.getInstance().remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
