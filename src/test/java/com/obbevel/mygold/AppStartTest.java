/*
 * Starts the real Application from the manifest and checks what a cold start does with and without
 * consent. Without consent the cold-start counter becomes 1, the splash goes straight to the game
 * and no SDK or create report starts. SecondLaunch seeds the counter before the Application's own
 * onCreate, taking the consented path, where every SDK is initialised once and the app tracks
 * activities and observes the process lifecycle. The last test checks the main-process test by
 * process name.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.lifecycle.*;

import com.obbevel.mygold.service.AppServer;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import common.app.core.util.ActivityTracker;

/** The host creates the Application from the manifest; without consent the splash goes straight to the game. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void coldStartWithoutConsentGoesToGame() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        assertEquals(1, kv().decodeInt("key_cold_start", 0));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashTest.assertGame(next());
        assertTrue(splash.isFinishing());
        // Neither Bugly nor the create report may run before consent.
        assertFalse(((Application) app).buglyInited || reported("create"));
    }

    /** The second launch of a returning install. */
    public static class SecondLaunch extends SplashTest.App {
        @Override
        public void onCreate() {
            // MMKV must be initialised before writing; seeding 4 makes super.onCreate raise it to
            // 5.
            MMKV.initialize(this);
            kv().encode("key_cold_start", 4);
            super.onCreate();
        }
    }

    /** With consent: counter, create report, config request, each SDK once, tracking and the process observer. */
    @Test
    @Config(application = SecondLaunch.class)
    public void coldStartWithConsentInitsOnce() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertEquals(5, kv().decodeInt("key_cold_start", 0));
        assertTrue(reported("create"));
        assertTrue(AppServer.initCalled);
        assertTrue(app.buglyInited && app.umengInited && app.aliDeviceInit && app.x5Inited && app.wxInited && app.baiduCpuInited);
        CrashReport.UserStrategy bugly = CrashReport.strategy;
        // A second initSDKs keeps the same Bugly strategy object, so it does not initialise again.
        app.initSDKs();
        assertSame(bugly, CrashReport.strategy);

        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(game, ActivityTracker.getInstance().getTopActivity());
        assertSame(game, app.getCurrentActivity());
        // ProcessLifecycleOwner's lifecycle is cast to LifecycleRegistry so the test can drive
        // start and stop by hand.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(reported("onForeground"));
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(reported("onBackground"));
        int observers = process.getObserverCount();
        // Removing the app drops the count by one, which shows the app was registered as an
        // observer.
        process.removeObserver(app);
        assertEquals(observers - 1, process.getObserverCount());
    }

    @Test
    public void isMainProcessByName() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // A name with a ":" suffix is not the main process; an empty name and the bare package
        // name count as main.
        ShadowApplication.setProcessName(app.getPackageName() + ":remote");
        assertFalse(app.isMainProcess());
        ShadowApplication.setProcessName("");
        assertTrue(app.isMainProcess());
        ShadowApplication.setProcessName(app.getPackageName());
        assertTrue(app.isMainProcess());
    }
}
