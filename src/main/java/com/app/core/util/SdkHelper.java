/*
 * Starts the ad SDK once per process, so the splash screen finds it started.
 */
package com.app.core.util;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SdkHelper {
    /** The app's id at the ad network. */
    public static final String AD_APP_ID = "YOUR_AD_APP_ID";

    private static boolean inited;

    public static void init(Application app) {
        if (inited) {
            return;
        }
        inited = true;
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(AD_APP_ID)
                .appName(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString())
                .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("SdkHelper", "ad sdk started");
            }

            @Override
            public void fail(int code, String message) {
                Log.w("SdkHelper", "ad sdk start failed: " + code + " " + message);
            }
        });
    }
}
