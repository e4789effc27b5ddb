/*
 * A notification card (icon, title, message) shown at the top of an activity for a short time.
 * A tap runs the click listener and hides the card.
 */
package common.app.core.notify;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.util.DialogSettings;

public class AdFloatingMessage {
    public enum WindowType { FLOATING_WINDOW, ACTIVITY }

    public enum DisplayDuration { LONG }

    /**
     * Where callers ask the card to go. Both kinds are drawn inside the activity's window here,
     * since a system overlay would need the overlay permission.
     */
    public static WindowType windowType = WindowType.ACTIVITY;

    private final LinearLayout card;
    private OnNotificationClickListener clickListener;

    private AdFloatingMessage(Activity activity, String title, String message, int iconRes) {
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * dp);
        card = new LinearLayout(activity);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * dp);
        card.setBackground(bg);
        card.setElevation(6 * dp);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        card.addView(icon, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        texts.addView(titleView);
        texts.addView(messageView);
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        card.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
            hide();
        });
    }

    /**
     * Adds the card to the top of the activity's content view and removes it after the duration
     * (3.5 s LONG). style is the dialog library's look; the card has one look.
     */
    public static AdFloatingMessage show(Activity activity, String title, String message, int iconRes,
                                         DialogSettings.STYLE style, DisplayDuration duration) {
        AdFloatingMessage msg = new AdFloatingMessage(activity, title, message, iconRes);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            int margin = (int) (8 * activity.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            lp.setMargins(margin, margin, margin, 0);
            content.addView(msg.card, lp);
            new Handler(Looper.getMainLooper()).postDelayed(msg::hide, 3500);
        }
        return msg;
    }

    public AdFloatingMessage setClickListener(OnNotificationClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Removes the card; nothing happens when it is already gone. */
    public void hide() {
        if (card.getParent() instanceof ViewGroup) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
    }
}
