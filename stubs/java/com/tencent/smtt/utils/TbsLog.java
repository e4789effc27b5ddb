/*
 * Stand-in for Tencent X5 (TBS) TbsLog (the SDK is not served). There is no X5 log file to set up, so
 * initIfNeed does nothing.
 */
package com.tencent.smtt.utils;

import android.content.Context;

public class TbsLog {
    public static void initIfNeed(Context context) {
    }
}
