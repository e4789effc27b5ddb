/*
 * Retrofit callback that remembers the activity that made the request, without keeping it alive.
 */
package common.app.core.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

import retrofit2.Callback;

public abstract class ApiCallback<T> implements Callback<T> {
    private final WeakReference<Activity> activity;

    public ApiCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * The activity, or null once it has been collected.
     */
    public Activity getActivity() {
        return activity.get();
    }
}
