/*
 * The app's entry to reward ads: a loading toast, preloading, and showing through MRewardAdV2 with
 * the callers' callback types. Without a unit the config's mRewardAd is used.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.widget.Toast;

import com.app.core.ad.AdShowHelper;
import com.google.common.base.Strings;

import shared.app.core.ad.AdEventListener;

public class AdShower {

    public static void show(Activity activity, String unitId) {
        MRewardAdV2.show(activity, unitId, "showAd", null);
    }

    /**
     * Shown at once; the caller cancels it when the ad appears or fails.
     */
    public static Toast showLoadingToast(Activity activity) {
        Toast toast = Toast.makeText(activity, "广告加载中…", Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * The unit a reward ad for this configured id would use ("" when none is configured).
     */
    public static String getAdUnitId(String configuredId) {
        return Strings.nullToEmpty(configuredId);
    }

    /**
     * Loads the configured reward ad ahead, so a later showRewardAd plays at once.
     */
    public static void prepare(Activity activity) {
        MRewardAdV2.preload(activity, null);
    }

    public static void showRewardAd(Activity activity, String scene, AdEventListener.Callback callback) {
        MRewardAdV2.show(activity, null, scene, new MRewardAdV2.Listener() {
            @Override
            public void onShown() {
                callback.onAdShown();
            }

            @Override
            public void onEnd(boolean rewarded, String rewardToken) {
                if (rewarded) {
                    callback.onReward(rewardToken);
                } else {
                    callback.onNotRewarded(true);
                }
            }

            @Override
            public void onError(String message) {
                callback.onNotRewarded(false);
            }
        });
    }

    public static void showRewardAd(Activity activity, String unitId, String scene, AdShowHelper.AdShowCallback callback) {
        MRewardAdV2.show(activity, unitId, scene, new MRewardAdV2.Listener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onEnd(boolean rewarded, String rewardToken) {
                callback.onReward(rewarded);
                callback.onClose();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
                callback.onClose();
            }
        });
    }
}
