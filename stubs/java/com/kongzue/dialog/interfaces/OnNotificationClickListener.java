/*
 * Stand-in for DialogV3's notification click listener (the library is not served), used by the
 * floating message (common.app.core.notify.AdFloatingMessage).
 */
package com.kongzue.dialog.interfaces;

public interface OnNotificationClickListener {
    void onClick();
}
