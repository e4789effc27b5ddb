/*
 * Sets one click listener on several views.
 */
package com.obbevel.mygold.utils;

import android.view.View;

public class ClickDispatcher {
    /**
     * Null views are skipped.
     */
    public static void setClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
