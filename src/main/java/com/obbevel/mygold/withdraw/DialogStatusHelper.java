/*
 * Remembers which reward dialog styles were shown and counts, per day, the popups shown and the
 * red packets opened and rewarded. Stored in MMKV; daily keys end in the day (yyyyMMdd).
 */
package com.obbevel.mygold.withdraw;

import android.app.Activity;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DialogStatusHelper {
    private static MMKV kv() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Adds one to today's count for the prefix. */
    private static void count(String prefix) {
        String key = prefix + today();
        kv().putInt(key, kv().getInt(key, 0) + 1).commit();
    }

    /** Nothing to set up: each day's counts have their own keys. */
    public static void init(Context context) {
    }

    public static void setDefaultStyleShown(Context context, boolean shown) {
        kv().putBoolean("reward_default_style_shown", shown).commit();
    }

    public static void setAltStyleShown(Context context, boolean shown) {
        kv().putBoolean("reward_alt_style_shown", shown).commit();
    }

    public static void showCoinPopup(Activity activity) {
        count("popup_coin_");
    }

    public static void showRedPacketPopup(Activity activity) {
        count("popup_redpacket_");
    }

    public static void showMessagePopup(Activity activity) {
        count("popup_message_");
    }

    public static void markOpened(Activity activity) {
        count("redpacket_opened_");
    }

    public static void markRewarded() {
        count("redpacket_rewarded_");
    }
}
