/*
 * Stand-in for Tencent X5 (TBS) QbSdk (the SDK is not served). The system WebView is the browser core,
 * so nothing is downloaded: initX5Environment reports on the main looper that the core is ready and
 * that the X5 view is not in use (onViewInitFinished(false)). Settings are kept as given.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class QbSdk {
    public static boolean downloadWithoutWifi;
    public static Map<String, Object> tbsSettings;
    public static TbsListener tbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5: whether the X5 core serves the WebView (never here). */
        void onViewInitFinished(boolean isX5);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        tbsSettings = settings;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** Kept; no download or install ever happens, so it is never called. */
    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }
}
