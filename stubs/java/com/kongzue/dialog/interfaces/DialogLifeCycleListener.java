/*
 * Stand-in for DialogV3's dialog lifecycle listener (the library is not served). Set it on
 * DialogSettings.dialogLifeCycleListener to hear about every dialog of the library.
 */
package com.kongzue.dialog.interfaces;

import com.kongzue.dialog.util.BaseDialog;

public interface DialogLifeCycleListener {
    /** The dialog's views exist; it is about to be shown. */
    void onCreate(BaseDialog dialog);

    /** The dialog is shown. */
    void onShow(BaseDialog dialog);

    /** The dialog is dismissed. */
    void onDismiss(BaseDialog dialog);
}
