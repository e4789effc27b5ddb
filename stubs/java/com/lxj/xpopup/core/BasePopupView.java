/*
 * Stand-in for XPopup's BasePopupView (the library is not served), with the member names the app
 * calls. A popup is a FrameLayout laid over the activity's content view: show() shows it, dismiss()
 * dismisses it, and the hooks onCreate() (once, after the inner view is built), onShow() (after each
 * show) and onDismiss() (after each dismiss) let subclasses act. While shown it takes the back key
 * and the touches meant for the activity behind it.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.lxj.xpopup.enums.PopupAnimation;

public class BasePopupView extends FrameLayout {
    /** Settings of the current show; null while the popup is not shown. */
    public PopupInfo popupInfo;
    private PopupInfo info = new PopupInfo();
    private View implView;
    private boolean built;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** Layout inflated as the popup's inner view on the first show; 0 means none. */
    public int getImplLayoutId() {
        return 0;
    }

    public View getPopupImplView() {
        return implView;
    }

    /** Largest width of the inner view in pixels; 0 means no limit. */
    public int getMaxWidth() {
        return 0;
    }

    public PopupAnimation getPopupAnimation() {
        return PopupAnimation.NoAnimation;
    }

    /** Settings used by the next show (the builder's asCustom()). */
    public void setPopupInfo(PopupInfo info) {
        this.info = info;
    }

    /** Inner view built in code when getImplLayoutId() is 0; null means none. */
    protected View createImplView() {
        return null;
    }

    /** Places the inner view: centred at the size its layout asks for. */
    protected LayoutParams implLayoutParams(View view) {
        LayoutParams lp = view.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) view.getLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /** Called once, after the inner view is built and before the first show. */
    public void onCreate() {
    }

    /** Called after each show. */
    public void onShow() {
    }

    /** Called after each dismiss. */
    public void onDismiss() {
    }

    /**
     * Shows the popup over the content view of the activity its context belongs to. Showing a popup
     * that is already shown does nothing.
     */
    public BasePopupView show() {
        if (popupInfo != null) {
            return this;
        }
        if (!built) {
            built = true;
            int layoutId = getImplLayoutId();
            implView = layoutId != 0 ? LayoutInflater.from(getContext()).inflate(layoutId, this, false) : createImplView();
            if (implView != null) {
                addView(implView, implLayoutParams(implView));
            }
            onCreate();
        }
        popupInfo = info;
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
        ViewGroup content = activityOf(getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        PopupAnimation animation = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getPopupAnimation();
        if (implView != null && animation == PopupAnimation.ScaleAlphaFromCenter) {
            implView.setScaleX(0.85f);
            implView.setScaleY(0.85f);
            implView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        onShow();
        return this;
    }

    /** Dismisses the popup if it is shown. */
    public void dismiss() {
        if (popupInfo == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        popupInfo = null;
        onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (popupInfo == null || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
            dismiss();
        }
        return true;
    }

    /** Touches that no child takes end here, so they never reach the activity behind. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.dismissOnTouchOutside) {
            Rect inner = new Rect();
            if (implView != null) {
                implView.getHitRect(inner);
            }
            if (!inner.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
