/*
 * Reward video ads through the Pangle SDK. preload keeps one loaded ad per unit; show plays that
 * ad, or loads one first. A unit left empty means the config's mRewardAd. Load, show, reward and
 * close are reported. A shown ad's end goes to the caller's listener, or, for an ad shown without
 * one, is posted as an AdRewardEvent.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import shared.app.core.event.AdRewardEvent;

public class MRewardAdV2 {

    /**
     * How one ad went, shared by the ad layer's reward and interstitial flows: onShown when it
     * appears, then onEnd when it closes; onError alone when no ad could be loaded.
     */
    public interface Listener {
        void onShown();

        /**
         * rewarded: watched to its end; the token is then the ad's trans id (null for
         * interstitials).
         */
        void onEnd(boolean rewarded, String rewardToken);

        void onError(String message);
    }

    private static final Map<String, TTRewardVideoAd> loaded = new HashMap<>();
    /** The ad on screen, null when none is. */
    private static Play showing;

    public static void preload(Activity activity, String unitId) {
        String unit = unitOf(activity, unitId);
        if (!loaded.containsKey(unit)) {
            load(activity, unit, "preload", null, false);
        }
    }

    public static void show(Activity activity, String unitId, String scene, Listener listener) {
        String unit = unitOf(activity, unitId);
        TTRewardVideoAd ad = loaded.remove(unit);
        if (ad != null) {
            play(activity, ad, unit, scene, listener, TimeUtils.now());
        } else {
            load(activity, unit, scene, listener, true);
        }
    }

    /**
     * The app's force-close bar left the ad page: the ad on screen ends closed, without reward.
     */
    public static void onForceClose() {
        if (showing != null) {
            showing.rewarded = false;
            showing.end();
        }
    }

    private static String unitOf(Activity activity, String unitId) {
        return Strings.isNullOrEmpty(unitId) ? Strings.nullToEmpty(AppServer.getConfig(activity).mRewardAd) : unitId;
    }

    private static void load(Activity activity, String unit, String scene, Listener listener, boolean thenShow) {
        long start = TimeUtils.now();
        AdSlot slot = new AdSlot.Builder().setCodeId(unit).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                report("MRewardAdV2", activity, start, "loadFail", scene, unit, code + ":" + message);
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                report("MRewardAdV2", activity, start, "load", scene, unit, "");
                if (thenShow) {
                    play(activity, ad, unit, scene, listener, start);
                } else {
                    loaded.put(unit, ad);
                }
            }
        });
    }

    private static void play(Activity activity, TTRewardVideoAd ad, String unit, String scene, Listener listener, long start) {
        Play play = new Play(activity, unit, scene, listener, start);
        ad.setRewardAdInteractionListener(play);
        showing = play;
        ad.showRewardVideoAd(activity);
    }

    /**
     * One ad report: the calling screen as referrer, the time since the request, the scene as stage.
     */
    static void report(String source, Context context, long start, String action, String scene, String unit, String error) {
        Reporter.report(source, context.getClass().getSimpleName(), start, TimeUtils.now(), action,
                Strings.nullToEmpty(scene), ImmutableMap.of("unitId", unit, "error", Strings.nullToEmpty(error)));
    }

    /** One showing of an ad, from show to its single end. */
    private static class Play implements TTRewardVideoAd.RewardAdInteractionListener {
        final Activity activity;
        final String unit;
        final String scene;
        final Listener listener;
        final long start;
        boolean rewarded;
        String rewardToken;
        boolean ended;

        Play(Activity activity, String unit, String scene, Listener listener, long start) {
            this.activity = activity;
            this.unit = unit;
            this.scene = scene;
            this.listener = listener;
            this.start = start;
        }

        @Override
        public void onAdShow() {
            report("MRewardAdV2", activity, start, "show", scene, unit, "");
            if (listener != null) {
                listener.onShown();
            }
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, String transId) {
            rewarded = isRewardValid;
            rewardToken = transId;
            report("MRewardAdV2", activity, start, "reward", scene, unit, "");
        }

        @Override
        public void onAdClose() {
            end();
        }

        void end() {
            if (ended) {
                return;
            }
            ended = true;
            if (showing == this) {
                showing = null;
            }
            report("MRewardAdV2", activity, start, rewarded ? "close" : "closeNoReward", scene, unit, "");
            if (listener != null) {
                listener.onEnd(rewarded, rewarded ? rewardToken : null);
            } else {
                EventBus.getDefault().post(new AdRewardEvent(rewarded));
            }
        }
    }
}
