/*
 * Stand-in for the Pangle (CSJ) SDK's full-screen (interstitial) video ad. Showing it opens
 * Stub_Standard_Portrait_Activity; onVideoComplete comes only when the ad is watched to its end,
 * and the close follows either way.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;

public class TTFullScreenVideoAd implements Stub_Standard_Portrait_Activity.Host {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onAdClose();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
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
            listener.onVideoComplete();
        }
        listener.onAdClose();
    }
}
