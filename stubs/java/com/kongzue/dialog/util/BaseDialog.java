/*
 * Stand-in for DialogV3's base dialog (the library is not served). A dialog is an android.app.Dialog
 * with a transparent window that holds the given view in its middle. Field dialog refers to the
 * object whose getView() is the dialog window's decor view (here the dialog itself). The lifecycle
 * listener in DialogSettings.dialogLifeCycleListener hears create, show and dismiss.
 */
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public abstract class BaseDialog {
    /** Set when the dialog is created; get() returns this dialog. */
    public WeakReference<BaseDialog> dialog;
    protected Dialog androidDialog;

    /** The dialog window's decor view. */
    public View getView() {
        return androidDialog.getWindow().getDecorView();
    }

    /** Shows content centred in a new dialog window on the activity of context. */
    protected void show(Context context, View content) {
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams lp = content.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) content.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        root.addView(content, lp);

        androidDialog = new Dialog(context);
        androidDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        androidDialog.setContentView(root);
        androidDialog.setCancelable(DialogSettings.cancelable);
        Window window = androidDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = new WeakReference<>(this);
        if (DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onCreate(this);
        }
        androidDialog.setOnDismissListener(x -> {
            if (DialogSettings.dialogLifeCycleListener != null) {
                DialogSettings.dialogLifeCycleListener.onDismiss(this);
            }
        });
        androidDialog.show();
        if (DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onShow(this);
        }
    }

    /** Dismisses the dialog. */
    public void doDismiss() {
        androidDialog.dismiss();
    }

    protected static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
