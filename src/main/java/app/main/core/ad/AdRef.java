/*
 * Travels with a splash ad request (the mediation slot's "ref" extra) and is bound to the ad once
 * it is shown, so whoever holds the ref reaches the ad and its info.
 */
package app.main.core.ad;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class AdRef {
    public CSJSplashAd ad;

    public void bind(CSJSplashAd ad) {
        this.ad = ad;
    }
}
