/*
 * Stand-in for XPopup's popup animation enum (the library is not served).
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** The popup appears at once. */
    NoAnimation,
    /** The popup's inner view grows from slightly smaller to full size around its centre. */
    ScaleAlphaFromCenter
}
