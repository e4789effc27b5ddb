/*
 * Stand-in for the Baidu content (CPU) SDK's config. The content service is not rebuilt: init only
 * records that it ran.
 */
package com.baidu.mobads.cpu.api;

import android.content.Context;

public class BDCPUConfig {
    private static boolean inited;

    private BDCPUConfig() {
    }

    public void init() {
        inited = true;
    }

    public static class Builder {
        public BDCPUConfig build(Context context) {
            return new BDCPUConfig();
        }
    }
}
