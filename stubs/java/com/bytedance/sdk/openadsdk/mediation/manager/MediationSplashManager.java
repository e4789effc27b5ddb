/*
 * Stand-in for the Pangle (CSJ) mediation manager of a splash ad: its eCPM info (the shown one
 * only once the ad has shown) and its teardown.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class MediationSplashManager {
    private final CSJSplashAd ad;
    private final MediationAdEcpmInfo ecpmInfo;

    public MediationSplashManager(CSJSplashAd ad, MediationAdEcpmInfo ecpmInfo) {
        this.ad = ad;
        this.ecpmInfo = ecpmInfo;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return ecpmInfo;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ad.isShown() ? ecpmInfo : null;
    }

    public void destroy() {
        ad.destroy();
    }
}
