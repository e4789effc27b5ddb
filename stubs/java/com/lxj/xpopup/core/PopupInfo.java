/*
 * Stand-in for XPopup's PopupInfo (the library is not served): the settings of one show, filled by
 * the builder g.o.b.a_2.a_3 and read by BasePopupView.
 */
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Back key dismisses the popup (builder h). */
    public boolean dismissOnBackPressed = true;
    /** A tap outside the popup's inner view dismisses it (builder i). */
    public boolean dismissOnTouchOutside = true;
    /** A dim layer covers the activity behind the popup (builder k). */
    public boolean hasShadowBg = true;
    /** The popup takes focus when shown, so it receives the back key (builder l). */
    public boolean isRequestFocus = true;
    /** Show animation (builder m); null means the popup's own getPopupAnimation(). */
    public g.o.b.d.b_2 animation;
}
