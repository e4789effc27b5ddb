/*
 * Stand-in for the GDT (Tencent Ads) SDK's global settings: the setters only keep their values,
 * since no ad network is contacted.
 */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    private static Map<String, String> extraUserData;
    private static Map<String, String> mediaExtData;
    private static int channel;
    private static boolean enableCollectAppInstallStatus;

    private GlobalSetting() {
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData = data;
    }

    public static void setChannel(int value) {
        channel = value;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setMediaExtData(Map<String, String> data, boolean replace) {
        mediaExtData = data;
    }
}
