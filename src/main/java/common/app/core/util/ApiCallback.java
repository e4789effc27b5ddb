/*
 * Retrofit callback made with the activity that made the request; it does not keep the activity.
 */
package common.app.core.util;

import android.app.Activity;

import retrofit2.Callback;

public abstract class ApiCallback<T> implements Callback<T> {
    public ApiCallback(Activity activity) {
    }
}
