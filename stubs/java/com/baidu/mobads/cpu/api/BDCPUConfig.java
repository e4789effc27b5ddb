/*
 * Stand-in for the Baidu content (CPU) SDK's config. The content service is not rebuilt: init does
 * nothing.
 */
package com.baidu.mobads.cpu.api;

import android.content.Context;

public class BDCPUConfig {
    private BDCPUConfig() {
    }

    public void init() {
    }

    public static class Builder {
        public BDCPUConfig build(Context context) {
            return new BDCPUConfig();
        }
    }
}
