/*
 * Stand-in for a dialog library's message dialog (the library is not served), under the names the
 * app uses. E() and D() show a card with a title, a message and one or two buttons at once; the
 * chained calls then set the button listeners (B: OK, A: cancel) and text styles (z: message,
 * x: cancel button, y: OK button). A button without a listener, or whose listener returns false,
 * dismisses the dialog.
 */
package g.l.a.c;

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

import g.l.a.a.c_2;
import g.l.a.b.e_2;

public class b_2 extends g.l.a.b.a_2 {
    private TextView messageView, okView, cancelView;
    private c_2 okListener, cancelListener;

    /** Shows a dialog with OK and cancel buttons; an empty cancel text leaves the cancel button out. */
    public static b_2 E(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel) {
        b_2 dialog = new b_2();
        dialog.show(context, dialog.build(context, title, message, ok, cancel));
        return dialog;
    }

    /** Shows a dialog with one OK button. */
    public static b_2 D(Context context, String title, String message, String ok) {
        return E(context, title, message, ok, null);
    }

    public b_2 B(c_2 listener) {
        okListener = listener;
        return this;
    }

    public b_2 A(c_2 listener) {
        cancelListener = listener;
        return this;
    }

    public b_2 z(e_2 style) {
        style.apply(messageView);
        return this;
    }

    public b_2 x(e_2 style) {
        style.apply(cancelView);
        return this;
    }

    public b_2 y(e_2 style) {
        style.apply(okView);
        return this;
    }

    private View build(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(g.l.a.b.b_2.p, 255, 255, 255));
        background.setCornerRadius(dp(context, 12));
        card.setBackground(background);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = dp(context, 36);
        card.setLayoutParams(lp);

        TextView titleView = text(context, title, 18, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(g.l.a.b.b_2.c == g.l.a.b.b_2.a_2.STYLE_IOS ? Gravity.CENTER : Gravity.START);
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

    private void onButton(c_2 listener, View v) {
        if (listener == null || !listener.a(this, v)) {
            g();
        }
    }
}
