/*
 * Tests AppServer's static state: config fetch, caching and fallbacks, token storage, the login
 * wait, md5 and the encrypted Baidu URL. Before each test the backend is started and
 * SplashTest.freshProcess drops cached state, so getConfig reads from kv again. kv is the MMKV
 * store AppServer reads and writes, so tests seed or inspect it directly.
 */
package com.obbevel.mygold;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;

import com.app.core.event.ConfigEvent;
import com.app.core.utils.PrefUtils;
import com.google.gson.Gson;
import com.obbevel.mygold.service.*;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import common.app.core.event.LoginResultEvent;

/** AppServer's config, login state, hashing and encryption. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    final Context app = RuntimeEnvironment.getApplication();
    final MMKV kv = TestBackend.kv();

    @Before
    public void reset() {
        TestBackend.start();
        SplashTest.freshProcess();
    }

    /** Counts the ConfigEvents delivered to it. */
    public static class ConfigListener {
        int got;

        @Subscribe
        public void on(ConfigEvent e) {
            got++;
        }
    }

    /** initConfig fetches the config from the backend, caches and stores it (uid "0" -> ""), and posts ConfigEvent. */
    @Test
    public void initConfigRoundTrip() {
        ConfigListener listener = new ConfigListener();
        EventBus.getDefault().register(listener);
        AppServer.initConfig();
        // initConfig returns before the response arrives, so the test waits for the ConfigEvent
        // and then expects exactly one.
        TestBackend.await(() -> listener.got > 0);
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.got);
        AppServerBackend.Config config = AppServer.getConfig(app);
        assertEquals("stub", config.channel);
        // The backend's uid "0" is stored and cached as "", as the stored JSON confirms.
        assertEquals("", config.uid);
        assertEquals("", AppServer.getUid());
        AppServerBackend.Config stored = new Gson().fromJson(kv.getString(AppServer.configKey, null), AppServerBackend.Config.class);
        assertEquals("887000002", stored.mRewardAd);
        assertEquals("", stored.uid);
    }

    /** Cached config wins, then the stored JSON, then defaults (also for malformed JSON); privacy_showed=1 turns silentDownload off. */
    @Test
    public void configFallbacksAndPrivacyOverride() {
        // Fields missing from the stored JSON keep their defaults, for example feedAdIntervalCount
        // 4.
        kv.putString(AppServer.configKey, "{\"channel\":\"saved\",\"silentDownload\":true}").commit();
        AppServerBackend.Config config = AppServer.getConfig(app);
        assertEquals("saved", config.channel);
        assertEquals(4, config.feedAdIntervalCount);
        assertTrue(config.silentDownload);
        kv.putInt("privacy_showed", 1).commit();
        // getConfig returns the same cached object, but the privacy flag still turns its
        // silentDownload off.
        assertSame(config, AppServer.getConfig(app));
        assertFalse(config.silentDownload);

        SplashTest.freshProcess();
        kv.putString(AppServer.configKey, "{").commit();
        // With malformed JSON, getConfigImpl falls back to defaults, where uid stays "0" because
        // no mapping to "" is applied.
        config = AppServer.getConfigImpl(app);
        assertEquals("0", config.uid);
        assertEquals("YOUR_REWARD_AD_ID", config.mRewardAd);
        assertEquals("1", config.toponMap.get("enableGdt"));
    }

    /** The token is written to both stores and read from either; waitLoginThen waits for a successful login. */
    @Test
    public void tokenStoresAndWaitLogin() {
        assertFalse(AppServer.hasBaseLogged());
        int[] ran = {0};
        new AppServer().waitLoginThen(() -> ran[0]++);
        // A failed login does not run the callback; the first success runs it once, and a second
        // success does not run it again.
        EventBus.getDefault().post(new LoginResultEvent(false, null));
        assertEquals(0, ran[0]);
        EventBus.getDefault().post(new LoginResultEvent(true, new LoginResultEvent.LoginResponse()));
        assertEquals(1, ran[0]);
        EventBus.getDefault().post(new LoginResultEvent(true, new LoginResultEvent.LoginResponse()));
        assertEquals(1, ran[0]);

        AppServer.setToken("tok");
        assertEquals("tok", kv.getString("auth_token", ""));
        assertEquals("tok", PrefUtils.getString(app, "auth_token", ""));
        // With the MMKV copy cleared, getToken still finds the token in PrefUtils.
        kv.putString("auth_token", "").commit();
        assertEquals("tok", AppServer.getToken());
        assertTrue(AppServer.hasBaseLogged());
        // Once logged in, waitLoginThen runs the callback at once, taking the count to 2.
        new AppServer().waitLoginThen(() -> ran[0]++);
        assertEquals(2, ran[0]);
    }

    /** md5 is 32 lowercase hex digits with leading zeros kept. */
    @Test
    public void md5() {
        // This digest starts with 0, so a conversion that dropped leading zeros would give 31
        // digits.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AppServer.md5("a"));
    }

    /** Each Baidu URL parameter is URI-escaped Base64 of a 2048-bit RSA block. */
    @Test
    public void baiduCpuWebUrl() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String url = AppServer.getBaiduCpuWebUrl(app, "https://cpu.example/?appid=1");
        assertTrue(url.startsWith("https://cpu.example/?appid=1&im="));
        Uri uri = Uri.parse(url);
        for (String name : new String[] {"im", "imMd5", "aid"}) {
            // The raw value is cut from the string before any decoding, so it checks that +, / and
            // newlines were escaped.
            String raw = url.split("&" + name + "=")[1].split("&")[0];
            assertFalse(raw, raw.contains("+") || raw.contains("/") || raw.contains("\n"));
            // 256 bytes is 2048 bits, one RSA block per parameter.
            assertEquals(256, Base64.decode(uri.getQueryParameter(name), Base64.DEFAULT).length);
        }
    }
}
