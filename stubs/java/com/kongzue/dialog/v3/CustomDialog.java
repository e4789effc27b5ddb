/*
 * Stand-in for DialogV3's custom-layout dialog (the library is not served). show() inflates the
 * layout, lets the caller bind its views, and shows it centred.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {
    /** Binds the inflated view; dialog.doDismiss() dismisses. */
    public interface OnBindView {
        void onBind(CustomDialog dialog, View view);
    }

    public static CustomDialog show(Activity activity, int layoutRes, OnBindView bindView) {
        CustomDialog dialog = new CustomDialog();
        View view = LayoutInflater.from(activity).inflate(layoutRes, new FrameLayout(activity), false);
        if (bindView != null) {
            bindView.onBind(dialog, view);
        }
        dialog.show(activity, view);
        return dialog;
    }
}
