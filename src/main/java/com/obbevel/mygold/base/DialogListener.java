/*
 * Marker type for a listener attached to a full-screen dialog.
 */
package com.obbevel.mygold.base;

public interface DialogListener {
}
