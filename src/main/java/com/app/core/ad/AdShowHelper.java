/*
 * Holds the callback of AdShower.showRewardAd(activity, unitId, scene, callback).
 */
package com.app.core.ad;

public final class AdShowHelper {

    private AdShowHelper() {
    }

    /**
     * onReward tells whether the ad was watched to its end; onError comes when no ad could be
     * loaded. onClose ends either way.
     */
    public interface AdShowCallback {
        void onReward(boolean success);

        void onError(String message);

        void onClose();
    }
}
