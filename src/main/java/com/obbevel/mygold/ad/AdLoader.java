/*
 * Interstitial (full-screen video) ads through the Pangle SDK. preload keeps one loaded ad per
 * unit; show plays that ad, or loads one first. The listener overloads tell their callers how the
 * ad went; each flow ends with onClose, also when no ad could be loaded.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.common.base.Strings;
import com.obbevel.mygold.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The static map is the only state; it outlives activities, so an ad preloaded on one screen is
 * played by the next show for that unit from any screen.
 */
public class AdLoader {

    /** success: the ad was watched to its end. */
    public interface AdListener {
        /**
         * Called once per shown ad, right before onClose.
         */
        void onFinish(boolean success);

        void onError(String message);

        void onClose();
    }

    /** shown: an ad appeared (false when none could be loaded); path: the unit watched to its end. */
    public interface Callback {
        /**
         * True as soon as the ad appears; false comes only from a load error and is followed at
         * once by onClose.
         */
        void onLoadResult(boolean shown);

        void onClose();

        /**
         * Gets the unitId exactly as passed to show, so a null unit arrives here as null, not as
         * "".
         */
        void onRewarded(String path);
    }

    /** success: the ad was watched to its end. */
    public interface AdInteractionListener {
        void onReward(boolean success);

        void onError(String message);

        void onClose();
    }

    /**
     * Keyed by unit id with null turned into ""; show removes an entry as it takes it, so each
     * loaded ad plays at most once.
     */
    private static final Map<String, TTFullScreenVideoAd> loaded = new HashMap<>();

    /**
     * Does nothing while an ad for the unit waits; two preloads issued before either finishes both
     * load, and the later cached ad replaces the earlier one in the map.
     */
    public static void preload(Context context, String unitId) {
        String unit = Strings.nullToEmpty(unitId);
        if (!loaded.containsKey(unit)) {
            load(context, unit, "preload", null, false);
        }
    }

    /**
     * With no listener, how the ad went shows up only in the reports.
     */
    public static void show(Activity activity, String scene, String unitId) {
        play(activity, scene, unitId, null);
    }

    /**
     * Passes both outcomes on, onFinish for an ended ad and onError for a failed load, and follows
     * each with onClose.
     */
    public static void show(Activity activity, String scene, String unitId, AdListener listener) {
        play(activity, scene, unitId, new MRewardAdV2.Listener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onEnd(boolean watched, String token) {
                listener.onFinish(watched);
                listener.onClose();
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
                listener.onClose();
            }
        });
    }

    /**
     * Only this overload uses onShown: an appearing ad gives onLoadResult(true), and a watched ad
     * adds onRewarded before onClose.
     */
    public static void show(Activity activity, String scene, String unitId, Callback callback) {
        play(activity, scene, unitId, new MRewardAdV2.Listener() {
            @Override
            public void onShown() {
                callback.onLoadResult(true);
            }

            @Override
            public void onEnd(boolean watched, String token) {
                if (watched) {
                    callback.onRewarded(unitId);
                }
                callback.onClose();
            }

            @Override
            public void onError(String message) {
                callback.onLoadResult(false);
                callback.onClose();
            }
        });
    }

    public static void show(Activity activity, String scene, String unitId, AdInteractionListener listener) {
        play(activity, scene, unitId, new MRewardAdV2.Listener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onEnd(boolean watched, String token) {
                listener.onReward(watched);
                listener.onClose();
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
                listener.onClose();
            }
        });
    }

    /**
     * Takes a preloaded ad out of the map if there is one and plays it; otherwise loads with
     * thenShow set, so the ad plays as soon as it is cached.
     */
    private static void play(Activity activity, String scene, String unitId, MRewardAdV2.Listener listener) {
        String unit = Strings.nullToEmpty(unitId);
        TTFullScreenVideoAd ad = loaded.remove(unit);
        if (ad != null) {
            // The start time is now, so reported durations for a preloaded ad count from this
            // show, not from the preload.
            play(activity, ad, unit, scene, listener, TimeUtils.now());
        } else {
            load(activity, unit, scene, listener, true);
        }
    }

    /**
     * Called by preload with no listener and thenShow false, and by play with the showing Activity
     * and thenShow true.
     */
    private static void load(Context context, String unit, String scene, MRewardAdV2.Listener listener, boolean thenShow) {
        long start = TimeUtils.now();
        AdSlot slot = new AdSlot.Builder().setCodeId(unit).build();
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error detail joins code and message, so code 5 with message "x" is reported
                // as "5:x".
                MRewardAdV2.report("AdLoader", context, start, "loadFail", scene, unit, code + ":" + message);
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                MRewardAdV2.report("AdLoader", context, start, "load", scene, unit, "");
                if (thenShow) {
                    // The cast holds because thenShow is true only on the path from play, which
                    // passes an Activity as the context.
                    play((Activity) context, ad, unit, scene, listener, start);
                } else {
                    // A preloaded ad waits here until the next show for this unit takes it.
                    loaded.put(unit, ad);
                }
            }
        });
    }

    private static void play(Activity activity, TTFullScreenVideoAd ad, String unit, String scene, MRewardAdV2.Listener listener, long start) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            // Belongs to this one showing; it stays false unless the video played to its end
            // before the close.
            boolean watched;

            @Override
            public void onAdShow() {
                MRewardAdV2.report("AdLoader", activity, start, "show", scene, unit, "");
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onVideoComplete() {
                watched = true;
            }

            @Override
            public void onAdClose() {
                // A close after onVideoComplete reports "complete", any other close reports
                // "close"; interstitials have no reward token, hence null.
                MRewardAdV2.report("AdLoader", activity, start, watched ? "complete" : "close", scene, unit, "");
                if (listener != null) {
                    listener.onEnd(watched, null);
                }
            }
        });
        // The interaction listener is set before showing, so onAdShow and every later event reach
        // it.
        ad.showFullScreenVideoAd(activity);
    }
}
