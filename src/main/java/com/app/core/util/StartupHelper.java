/*
 * Records when this launch happened (wall-clock ms, MMKV key "last_launch_time").
 */
package com.app.core.util;

import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class StartupHelper {
    public static void init(Application app) {
        SharedPreferences kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        kv.edit().putLong("last_launch_time", System.currentTimeMillis()).commit();
    }
}
