/*
 * Stand-in for XPopup's PopupInfo (the library is not served): the settings of one show, filled by
 * the builder XPopup.Builder and read by BasePopupView.
 */
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    /** Back key dismisses the popup. */
    public boolean dismissOnBackPressed = true;
    /** A tap outside the popup's inner view dismisses it. */
    public boolean dismissOnTouchOutside = true;
    /** A dim layer covers the activity behind the popup. */
    public boolean hasShadowBg = true;
    /** The popup takes focus when shown, so it receives the back key. */
    public boolean isRequestFocus = true;
    /** Show animation; null means the popup's own getPopupAnimation(). */
    public PopupAnimation popupAnimation;
}
