/*
 * Stand-in for DialogV3's message dialog (the library is not served). show() puts up a card with a
 * title, a message and one or two buttons at once; the chained calls then set the button listeners
 * and text styles (setButtonTextInfo styles the cancel button, setButtonPositiveTextInfo the OK
 * button). A button without a listener, or whose listener returns false, dismisses the dialog.
 */
package com.kongzue.dialog.v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

/**
 * Builds the whole card inside show(), reading DialogSettings.style for the title alignment and
 * DialogSettings.blurAlpha for the card's white alpha at that moment, and hides the title when it
 * is empty. Each TextInfo setter styles an already built view at once, so it must follow show().
 * On a one-button dialog cancelView stays null, so setButtonTextInfo changes nothing, because
 * TextInfo.apply ignores null.
 */
public class MessageDialog extends BaseDialog {
    private TextView messageView, okView, cancelView;
    private OnDialogButtonClickListener okListener, cancelListener;

    /** Shows a dialog with OK and cancel buttons; an empty cancel text leaves the cancel button out. */
    public static MessageDialog show(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel) {
        MessageDialog dialog = new MessageDialog();
        dialog.show(context, dialog.build(context, title, message, ok, cancel));
        return dialog;
    }

    /** Shows a dialog with one OK button. */
    public static MessageDialog show(Context context, String title, String message, String ok) {
        return show(context, title, message, ok, null);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public MessageDialog setMessageTextInfo(TextInfo style) {
        style.apply(messageView);
        return this;
    }

    public MessageDialog setButtonTextInfo(TextInfo style) {
        style.apply(cancelView);
        return this;
    }

    public MessageDialog setButtonPositiveTextInfo(TextInfo style) {
        style.apply(okView);
        return this;
    }

    private View build(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(DialogSettings.blurAlpha, 255, 255, 255));
        background.setCornerRadius(dp(context, 12));
        card.setBackground(background);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = dp(context, 36);
        card.setLayoutParams(lp);

        TextView titleView = text(context, title, 18, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(DialogSettings.style == DialogSettings.STYLE.STYLE_IOS ? Gravity.CENTER : Gravity.START);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        card.addView(titleView);
        messageView = text(context, message, 15, 0xFF555555);
        messageView.setPadding(0, dp(context, 12), 0, dp(context, 12));
        card.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        if (!TextUtils.isEmpty(cancel)) {
            cancelView = text(context, cancel, 16, 0xFF888888);
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setOnClickListener(v -> onButton(cancelListener, v));
            buttons.addView(cancelView, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        }
        okView = text(context, ok, 16, 0xFF1677FF);
        okView.setGravity(Gravity.CENTER);
        okView.setOnClickListener(v -> onButton(okListener, v));
        buttons.addView(okView, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        card.addView(buttons);
        return card;
    }

    private static TextView text(Context context, CharSequence text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    private void onButton(OnDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v)) {
            doDismiss();
        }
    }
}
