/*
 * Switches an activity's window in or out of full screen.
 */
package com.app.core.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowHelper {
    public static void setup(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
