/*
 * Stand-in for XPopup's confirm popup (the library is not served), made by the builder's asConfirm().
 * It shows a title, a content text, a cancel and an OK button. OK runs the confirm listener and then
 * dismisses; cancel runs the cancel listener and then dismisses. A non-zero layoutId replaces the
 * built-in view; its views are found by the same ids (android.R.id.title, message, button1 = OK,
 * button2 = cancel).
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Binds texts, visibility and click handlers in onCreate(), which runs once on the first show,
 * after either the inflated custom layout or the built-in card exists. Views missing from a custom
 * layout are skipped. Here a custom layout must use the android.R.id ids, unlike XPopup, whose
 * confirm popup looks up its own tv_title, tv_content, tv_cancel and tv_confirm ids.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, okText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;
    private final int layoutId;

    public ConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence okText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean hideCancel, int layoutId) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText != null ? cancelText : "取消";
        this.okText = okText != null ? okText : "确定";
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
        this.layoutId = layoutId;
    }

    @Override
    public int getImplLayoutId() {
        return layoutId;
    }

    @Override
    public int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    @Override
    protected View createImplView() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(20), dp(20), dp(20), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        card.setBackground(background);
        card.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = text(android.R.id.title, 18, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(titleView);
        TextView contentView = text(android.R.id.message, 15, 0xFF555555);
        contentView.setPadding(0, dp(12), 0, dp(12));
        card.addView(contentView);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(text(android.R.id.button2, 16, 0xFF888888), new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(text(android.R.id.button1, 16, 0xFF1677FF), new LinearLayout.LayoutParams(0, dp(44), 1));
        card.addView(buttons);
        return card;
    }

    private TextView text(int id, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        TextView contentView = findViewById(android.R.id.message);
        if (contentView != null) {
            contentView.setText(content);
        }
        TextView cancelView = findViewById(android.R.id.button2);
        if (cancelView != null) {
            cancelView.setText(cancelText);
            cancelView.setVisibility(hideCancel ? GONE : VISIBLE);
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            });
        }
        TextView okView = findViewById(android.R.id.button1);
        if (okView != null) {
            okView.setText(okText);
            okView.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            });
        }
    }
}
