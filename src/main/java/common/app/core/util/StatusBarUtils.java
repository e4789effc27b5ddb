/*
 * Status bar styling through the window: background colour, transparency and icon colour.
 */
package common.app.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /** Lets the window draw the status bar background itself. */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** White status bar text when lightText, dark text otherwise. */
    public static void setMode(Activity activity, boolean lightText) {
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, !lightText);
    }

    /** Lays the content out behind a transparent status bar, or undoes it. */
    public static void setTransparent(Activity activity, boolean transparent) {
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, transparent);
        if (transparent) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** A bar of the given (light) colour with dark text. */
    public static void setLightStatusBar(Activity activity, int color) {
        setColor(activity, color);
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, true);
    }

    private static void setUiFlag(Activity activity, int flags, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int vis = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? vis | flags : vis & ~flags);
    }
}
