/*
 * Stand-in for Tencent X5 (TBS) QbSdk (the SDK is not served). The system WebView is the browser core,
 * so nothing is downloaded: initX5Environment reports on the main looper that the core is ready and
 * that the X5 view is not in use (onViewInitFinished(false)). Settings and the listener are not used.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5: whether the X5 core serves the WebView (never here). */
        void onViewInitFinished(boolean isX5);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** No download or install ever happens, so the listener would never be called. */
    public static void setTbsListener(TbsListener listener) {
    }
}
