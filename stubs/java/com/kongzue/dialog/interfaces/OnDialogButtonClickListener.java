/*
 * Stand-in for DialogV3's button listener (the library is not served). Returning true keeps the
 * dialog open; false dismisses it.
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog dialog, View v);
}
