/*
 * The stored grey-mode switch, read once at start into a static for DecorHelper.
 */
package com.app.core.decor;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class DecorConfig {
    static boolean greyMode;

    public static void init(Context context) {
        greyMode = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("grey_mode", false);
    }
}
