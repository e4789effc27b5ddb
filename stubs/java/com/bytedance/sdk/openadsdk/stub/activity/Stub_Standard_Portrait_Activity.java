/*
 * Stand-in for the Pangle (CSJ) SDK's full-screen ad page. It shows a plain placeholder for a few
 * seconds and then finishes itself: the ad was watched to its end. Finished earlier (back, or the
 * app's force-close bar), the ad ends unwatched. The ad being shown is handed over through the
 * static `current` hook, which the page takes when it is created.
 */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class Stub_Standard_Portrait_Activity extends Activity {

    /** The ad side of the page: told when it shows and how it ended. */
    public interface Host {
        void onShown();

        void onEnded(boolean watched);
    }

    /** How long the ad plays before it counts as watched. */
    private static final long SHOW_MILLIS = 5000;
    /** The ad waiting for its page; taken (and cleared) by the page's onCreate. */
    public static Host current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Host host;
    private boolean watched;

    public static void start(Activity from, Host ad) {
        current = ad;
        from.startActivity(new Intent(from, Stub_Standard_Portrait_Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = current;
        current = null;
        if (host == null) {
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setText("AD");
        text.setTextSize(48);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFF3A6EE8);
        setContentView(text);
        host.onShown();
        handler.postDelayed(() -> {
            watched = true;
            finish();
        }, SHOW_MILLIS);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        end();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        end();
        super.onDestroy();
    }

    /**
     * Tells the ad once how it ended.
     */
    private void end() {
        handler.removeCallbacksAndMessages(null);
        if (host != null) {
            Host ended = host;
            host = null;
            ended.onEnded(watched);
        }
    }
}
