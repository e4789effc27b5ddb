/*
 * Holds the callback of AdShower.showRewardAd(activity, scene, callback).
 */
package shared.app.core.ad;

public interface AdEventListener {

    /**
     * onAdShown when the ad appears; then onReward with the reward token when it was watched to its
     * end, or onNotRewarded(shown): shown false when no ad could be loaded, true when it was left
     * early.
     */
    interface Callback {
        void onNotRewarded(boolean shown);

        void onReward(String rewardToken);

        void onAdShown();
    }
}
