/*
 * Stand-in for the Pangle (CSJ) SDK's splash ad. The ad is a plain coloured view with a word on
 * it: it reports its show when attached to a window and closes itself after a few seconds
 * (CLOSE_TYPE_COUNT_DOWN_OVER) or when tapped (a click, then CLOSE_TYPE_CLICK_SKIP).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * Draws a local orange view labelled AD instead of a served creative. Attaching it reports the
 * show once and arms a 3-second self-close, while a tap reports a click and then closes it. The
 * closed flag allows only one close report. Its mediation manager always gives an eCPM of "0",
 * unlike the real SDK, whose figures come from served ads.
 */
public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public static final int CLOSE_TYPE_CLICK_SKIP = 1;
    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;
    /** How long the ad stays up before it closes itself. */
    private static final long SHOW_MILLIS = 3000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediationSplashManager mediationManager;
    private SplashAdListener listener;
    private View view;
    private boolean shown;
    private boolean closed;

    CSJSplashAd(Context context) {
        this.context = context;
        this.mediationManager = new MediationSplashManager(this, new MediationAdEcpmInfo("pangle", "0"));
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationSplashManager getMediationManager() {
        return mediationManager;
    }

    public boolean isShown() {
        return shown;
    }

    public View getSplashView() {
        if (view != null) {
            return view;
        }
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextSize(48);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFFE8833A);
        text.setOnClickListener(v -> {
            if (closed) {
                return;
            }
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
            close(CLOSE_TYPE_CLICK_SKIP);
        });
        text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onSplashAdShow(CSJSplashAd.this);
                }
                handler.postDelayed(() -> close(CLOSE_TYPE_COUNT_DOWN_OVER), SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
        view = text;
        return view;
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }

    /**
     * Stops the pending self-close; the ad reports nothing more.
     */
    public void destroy() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
