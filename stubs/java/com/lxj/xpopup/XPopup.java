/*
 * Stand-in for XPopup's entry class (the library is not served). Its Builder collects the settings
 * of a show into a PopupInfo and hands them to a popup (asCustom), or makes a loading popup
 * (asLoading) or a confirm popup (asConfirm). Call show() on the result to show it.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the back key dismisses the popup. */
        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            info.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** Whether a tap outside the popup's inner view dismisses it. */
        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            info.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Whether a dim layer covers the activity behind the popup. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Whether the popup takes focus (and so the back key) when shown. */
        public Builder isRequestFocus(boolean isRequestFocus) {
            info.isRequestFocus = isRequestFocus;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        /** Applies this builder's settings to the popup and returns it. */
        public <T extends BasePopupView> T asCustom(T popup) {
            popup.setPopupInfo(info);
            return popup;
        }

        /** A loading popup: a spinner in the middle of the screen. */
        public BasePopupView asLoading() {
            return asCustom(new LoadingPopupView(context));
        }

        /** A confirm popup with the default button texts; listener may be null. */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener listener) {
            return asConfirm(title, content, null, null, listener, null, false, 0);
        }

        /** A confirm popup; null texts fall back to the defaults, layoutId 0 is the built-in view. */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancel, CharSequence ok,
                                     OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                     boolean hideCancel, int layoutId) {
            return asCustom(new ConfirmPopupView(context, title, content, cancel, ok, confirmListener, cancelListener, hideCancel, layoutId));
        }
    }
}
