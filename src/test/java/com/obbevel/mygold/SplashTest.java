/*
 * Tests SplashActivity for a returning user who has consented. App clears shared static state
 * before the application starts, and tearDown clears it again, so each test starts as a new
 * process; setUp waits until AppServer.handled turns true. The tests cover several flows: an ad
 * shown in splash_container that leads to AppActivity after a click, a relaunch window that skips
 * the ad, a dismiss while paused that waits for resume, an empty ad slot that waits for a config
 * message, and a 10 s fallback when the ad never shows.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.obbevel.mygold.service.AppServer;
import com.obbevel.xiaoxiao.R;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The splash of a returning user who agreed to the privacy terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.App.class)
public class SplashTest {

    /** A returning install started as a new process (statics of earlier tests cleared first). */
    public static class App extends ConsentedApplication {
        @Override
        public void onCreate() {
            // This must run before super.onCreate, so that the application's startup sees the
            // cleared statics.
            freshProcess();
            super.onCreate();
        }
    }

    /** Static state as in a new process: no splash shown, no config fetched, no activity started. */
    static void freshProcess() {
        try {
            // The field is private, so reflection sets it to null; the config is then fetched
            // again.
            Field f = AppServer.class.getDeclaredField("config");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppServer.initCalled = false;
        AppServer.handled = false;
        SplashActivity.lastShowTime = 0;
        SplashActivity.configGot = false;
        Application.activityCount = -1;
        Application.beForegroundTimes = 0;
        Application.lastBackgroundTime = 0;
        // Removes sticky events so that an earlier config message can't reach a new splash.
        EventBus.getDefault().removeAllStickyEvents();
    }

    static boolean adShown(SplashActivity s) {
        return ((ViewGroup) s.findViewById(R.id.splash_container)).getChildCount() > 0;
    }

    @Before
    public void setUp() {
        // The application's startup handling finishes asynchronously, so each test waits for it,
        // at most about 5 s.
        await(() -> AppServer.handled);
    }

    @After
    public void tearDown() {
        freshProcess();
    }

    static void assertGame(Intent next) {
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashShowsAdThenGame() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad view is added at setup and reported as shown, and no activity starts before the
        // user acts.
        assertTrue(adShown(s));
        assertTrue(reported("onAdShow"));
        assertNull(next());
        ((ViewGroup) s.findViewById(R.id.splash_container)).getChildAt(0).performClick();
        idle(0);
        assertTrue(reported("onAdClick") && reported("onAdDismiss"));
        assertGame(next());
        assertTrue(s.isFinishing());
    }

    @Test
    public void relaunchWithinThreeMinutesSkipsAd() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The last show is moved back 179 000 ms, so the relaunch skips the ad and opens the game.
        // A further 1 000 ms back, the ad shows again and nothing starts yet.
        SplashActivity.lastShowTime -= 179_000;
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(adShown(again));
        assertGame(next());
        SplashActivity.lastShowTime -= 1_000;
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(adShown(later));
        assertNull(next());
    }

    @Test
    public void closeWhilePausedWaitsForResume() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // While paused, the ad is dismissed after 3 s but the game doesn't start. It starts only
        // on resume.
        c.pause();
        idle(3000);
        assertTrue(reported("onAdDismiss"));
        assertNull(next());
        c.resume();
        assertGame(next());
    }

    @Test
    public void withoutAdSlotWaitsForConfig() {
        // An empty ad slot, with the handled flags and sticky events reset, leaves the splash
        // waiting. The game starts only after postConfigMessage posts the config.
        AppServer.getConfig(RuntimeEnvironment.getApplication()).mSplashAd = "";
        AppServer.handled = false;
        SplashActivity.configGot = false;
        EventBus.getDefault().removeAllStickyEvents();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(next());
        AppServer.postConfigMessage();
        idle(0);
        assertGame(next());
        assertTrue(s.isFinishing());
    }

    @Test
    public void adNotShownFallsBackAfterTenSeconds() {
        // Unlike setup(), this skips postCreate and the visible step. The game starts at 10 000 ms
        // and not at 9 999.
        Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        idle(9999);
        assertNull(next());
        idle(1);
        assertGame(next());
    }
}
