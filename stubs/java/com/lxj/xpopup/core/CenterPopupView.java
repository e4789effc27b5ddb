/*
 * Stand-in for XPopup's CenterPopupView (the library is not served): the inner view sits in the
 * middle of the screen, no wider than getMaxWidth() (0 = its own width), over the dim layer.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import com.lxj.xpopup.enums.PopupAnimation;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public PopupAnimation getPopupAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View inner = getPopupImplView();
        int maxWidth = getMaxWidth();
        if (inner != null && maxWidth > 0 && inner.getMeasuredWidth() > maxWidth) {
            inner.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, inner.getLayoutParams().height));
        }
    }
}
