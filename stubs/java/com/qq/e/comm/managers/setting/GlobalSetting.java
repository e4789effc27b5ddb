/*
 * Stand-in for the GDT (Tencent Ads) SDK's global settings: the setters do nothing, since no ad
 * network is contacted.
 */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setExtraUserData(Map<String, String> data) {
    }

    public static void setChannel(int value) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setMediaExtData(Map<String, String> data, boolean replace) {
    }
}
