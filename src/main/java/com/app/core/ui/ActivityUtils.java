/*
 * Lays an activity's window out edge to edge, behind the status bar and into a display cutout.
 */
package com.app.core.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import common.app.core.util.StatusBarUtils;

public class ActivityUtils {
    public static void prepare(Activity activity) {
        StatusBarUtils.setTransparent(activity, true);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
