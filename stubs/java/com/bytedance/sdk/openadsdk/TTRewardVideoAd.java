/*
 * Stand-in for the Pangle (CSJ) SDK's reward video ad. Showing it opens
 * Stub_Standard_Portrait_Activity; the reward arrives (with a fresh trans id) only when the ad is
 * watched to its end, and the close follows either way.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;

import java.util.UUID;

public class TTRewardVideoAd implements Stub_Standard_Portrait_Activity.Host {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardArrived(boolean isRewardValid, String transId);

        void onAdClose();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Stub_Standard_Portrait_Activity.start(activity, this);
    }

    @Override
    public void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onEnded(boolean watched) {
        if (listener == null) {
            return;
        }
        if (watched) {
            listener.onRewardArrived(true, UUID.randomUUID().toString());
        }
        listener.onAdClose();
    }
}
