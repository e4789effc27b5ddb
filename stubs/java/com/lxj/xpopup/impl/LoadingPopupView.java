/*
 * Stand-in for XPopup's loading popup (the library is not served): a small spinner in the middle of
 * the screen, made by the builder's asLoading().
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createImplView() {
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        spinner.setLayoutParams(new LayoutParams(dp(48), dp(48)));
        return spinner;
    }
}
