/*
 * Stand-in for XPopup's OnCancelListener (the library is not served): run by a confirm popup's cancel button.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
