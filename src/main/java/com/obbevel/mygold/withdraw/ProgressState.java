/*
 * State of the withdraw progress popup: whether one is showing (kept by WithdrawProgressDialog),
 * a listener for ad info, and closing the popup over an activity.
 */
package com.obbevel.mygold.withdraw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obbevel.mygold.dialog.WithdrawProgressDialog;

public class ProgressState {
    /** True while a WithdrawProgressDialog is shown. */
    public static boolean showing;
    private static Listener listener;

    public interface Listener {
        void onAdInfo(String info);
    }

    /** null removes the listener. */
    public static void setListener(Listener l) {
        listener = l;
    }

    /** Hands the ad info to the listener, if one is set. */
    public static void setAdInfo(String info) {
        if (listener != null) {
            listener.onAdInfo(info);
        }
    }

    /** Dismisses any WithdrawProgressDialog still shown in the activity's window (none: nothing). */
    public static void hideProgress(Activity activity) {
        if (activity == null) {
            return;
        }
        hideIn((ViewGroup) activity.getWindow().getDecorView());
    }

    private static void hideIn(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof WithdrawProgressDialog) {
                ((WithdrawProgressDialog) child).dismiss();
            } else if (child instanceof ViewGroup) {
                hideIn((ViewGroup) child);
            }
        }
    }
}
