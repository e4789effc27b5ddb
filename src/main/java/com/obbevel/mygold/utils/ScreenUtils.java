/*
 * Display metrics and dp conversions.
 */
package com.obbevel.mygold.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {
    /**
     * Dialogs take at most 85% of the screen width.
     */
    public static int getDialogMaxWidth(Context context) {
        return (int) (getScreenWidth(context) * 0.85f);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * dp to px with the system density, for code that has no Context.
     */
    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * An offset given in dp, in px.
     */
    public static int offsetPx(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
