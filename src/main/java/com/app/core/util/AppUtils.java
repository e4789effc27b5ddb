/*
 * Install facts: the distribution channel and a per-install uuid.
 */
package com.app.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.core.utils.PrefUtils;

import java.util.UUID;

public class AppUtils {
    private static final String KEY_UUID = "uuid";

    /**
     * The manifest's application meta-data UMENG_CHANNEL, or "official" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        return "official";
    }

    /**
     * A random uuid, made on the first call and stored for the install.
     */
    public static synchronized String getUuid(Context context) {
        String uuid = PrefUtils.getString(context, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefUtils.putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }
}
