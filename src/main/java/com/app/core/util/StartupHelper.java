/*
 * Records when this launch happened (wall-clock ms as a decimal string, MMKV key "last_launch_time").
 */
package com.app.core.util;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class StartupHelper {
    public static void init(Application app) {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        kv.putString("last_launch_time", String.valueOf(System.currentTimeMillis())).commit();
    }
}
