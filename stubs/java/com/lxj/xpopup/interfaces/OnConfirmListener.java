/*
 * Stand-in for XPopup's OnConfirmListener (the library is not served): run by a confirm popup's OK button.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
