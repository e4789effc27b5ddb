/*
 * Stand-in for DialogV3's global settings (the library is not served). The dialogs read them when
 * they are shown.
 */
package com.kongzue.dialog.util;

import com.kongzue.dialog.interfaces.DialogLifeCycleListener;

public class DialogSettings {
    /** Dialog look. */
    public enum STYLE {
        /** Left-aligned title. */
        STYLE_MATERIAL,
        /** Centred title. */
        STYLE_IOS
    }

    /** Style of the message dialog. */
    public static STYLE style = STYLE.STYLE_MATERIAL;
    /** Whether the back key and a tap outside close a dialog. */
    public static boolean cancelable = true;
    /** Alpha (0-255) of the message dialog's white card. */
    public static int blurAlpha = 255;
    /** Told when any dialog is created, shown and dismissed; may be null. */
    public static DialogLifeCycleListener dialogLifeCycleListener;
}
