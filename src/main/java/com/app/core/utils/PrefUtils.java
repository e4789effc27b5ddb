/*
 * The app's SharedPreferences store ("mygold_prefs"): OAID, user agent and plain strings.
 */
package com.app.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbevel.mygold.Application;

/**
 * Every key lives in one private SharedPreferences file, so the OAID, the user agent and the uuid
 * that AppUtils stores all share it.
 */
public class PrefUtils {
    private static final String NAME = "mygold_prefs";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_USER_AGENT = "user_agent";

    /**
     * Looks the file up on each call; MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when no OAID has been saved yet.
     */
    public static String getOaid(Context context) {
        return getString(context, KEY_OAID, "");
    }

    public static void saveOaid(Context context, String oaid) {
        putString(context, KEY_OAID, oaid);
    }

    /**
     * Stores the WebView user agent.
     */
    public static void saveUserAgent(String userAgent) {
        // Takes its Context from Application.get(), because callers pass none.
        putString(Application.get(), KEY_USER_AGENT, userAgent);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
