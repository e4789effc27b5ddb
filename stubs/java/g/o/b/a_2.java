/*
 * Stand-in for XPopup's entry class (the library is not served), under the name the app uses. Its
 * builder a_3 collects the settings of a show (h back key, i outside tap, k dim layer, l focus,
 * m animation) into a PopupInfo and hands them to a popup (d), or makes a loading popup (e) or a
 * confirm popup (a, c). Call H() on the result to show it.
 */
package g.o.b;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class a_2 {
    public static class a_3 {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public a_3(Context context) {
            this.context = context;
        }

        /** Whether the back key dismisses the popup. */
        public a_3 h(boolean dismissOnBackPressed) {
            info.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** Whether a tap outside the popup's inner view dismisses it. */
        public a_3 i(boolean dismissOnTouchOutside) {
            info.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Whether a dim layer covers the activity behind the popup. */
        public a_3 k(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Whether the popup takes focus (and so the back key) when shown. */
        public a_3 l(boolean isRequestFocus) {
            info.isRequestFocus = isRequestFocus;
            return this;
        }

        public a_3 m(g.o.b.d.b_2 animation) {
            info.animation = animation;
            return this;
        }

        /** Applies this builder's settings to the popup and returns it. */
        public <T extends BasePopupView> T d(T popup) {
            popup.setPopupInfo(info);
            return popup;
        }

        /** A loading popup: a spinner in the middle of the screen. */
        public BasePopupView e() {
            return d(new LoadingPopupView(context));
        }

        /** A confirm popup with the default button texts; listener may be null. */
        public BasePopupView a(CharSequence title, CharSequence content, OnConfirmListener listener) {
            return c(title, content, null, null, listener, null, false, 0);
        }

        /** A confirm popup; null texts fall back to the defaults, layoutId 0 is the built-in view. */
        public BasePopupView c(CharSequence title, CharSequence content, CharSequence cancel, CharSequence ok,
                               OnConfirmListener confirmListener, OnCancelListener cancelListener,
                               boolean hideCancel, int layoutId) {
            return d(new ConfirmPopupView(context, title, content, cancel, ok, confirmListener, cancelListener, hideCancel, layoutId));
        }
    }
}
