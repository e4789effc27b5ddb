/*
 * Checks the Application's lifecycle bookkeeping under SplashTest.App: the started-activity count,
 * the foreground counter, when returning to the main screen opens the splash ad, and the
 * force-close bar on the reward ad page. setUp waits until AppServer has handled its config and
 * then logs in with a token, which the splash check needs. Application keeps its counters and
 * background time in static fields, so tearDown calls SplashTest.freshProcess to start the next
 * test fresh.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.obbevel.mygold.ad.MRewardAdV2;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.xiaoxiao.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Application's activity tracker, the splash on return to the main screen, the force-close bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.App.class)
public class ActivityTrackerTest {
    /**
     * The anonymous listener cannot assign locals, so it records whether the ad ended in slot 0
     * and whether it rewarded in slot 1.
     */
    final boolean[] ended = new boolean[2];

    @Before
    public void setUp() {
        await(() -> AppServer.handled);
        AppServer.setToken("t2-token");
    }

    @After
    public void tearDown() {
        SplashTest.freshProcess();
    }

    /** Sends the main screen to the background, ms earlier on the app's clock, runs away, brings it back; returns the splash it opened. */
    static Intent returnAfter(ActivityController<MainActivityV2> main, long ms, Runnable away) {
        main.pause().stop();
        // Pushing the recorded background time back by ms fakes a long absence without waiting;
        // the loop then skips every other started intent until it finds a SplashActivity, or
        // returns null.
        Application.lastBackgroundTime -= ms;
        away.run();
        main.restart().resume();
        for (Intent i = next(); i != null; i = next()) {
            if (SplashActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void mainBackAfterThreeMinutesShowsSplashAd() {
        var main = main();
        // 179 000 ms away gives no splash but 180 001 ms does, so the limit lies between them,
        // about three minutes; the first return also makes beForegroundTimes 1.
        assertNull(returnAfter(main, 179_000, () -> { }));
        assertEquals(1, Application.beForegroundTimes);
        Intent intent = returnAfter(main, 180_001, () -> { });
        assertTrue(intent.getBooleanExtra("from_main", false));
        // The splash built from that intent shows its ad, finishes after 3 s of idling and starts
        // nothing, leaving the existing main screen in place.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(SplashTest.adShown(splash));
        idle(3000);
        assertTrue(splash.isFinishing());
        assertNull(next());
        main.pause().stop().destroy();
    }

    @Test
    public void noSplashWhenDisabledWithoutSlotTokenOrFromIntent() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        var main = main();
        // Each case must suppress the splash on its own: splash ads disabled, the main screen
        // reached from a new intent with a "from" extra, an empty token, and an empty mSplashAd
        // slot; with all of them cleared it appears again.
        assertNull(returnAfter(main, 180_001, app::disableSplashAd));
        app.resumeSplashAd();
        assertNull(returnAfter(main, 180_001, () -> main.newIntent(new Intent().putExtra("from", "push"))));
        assertNull(returnAfter(main, 180_001, () -> AppServer.setToken("")));
        AppServer.setToken("t2-token");
        assertNotNull(returnAfter(main, 180_001, () -> { }));
        AppServer.getConfig(app).mSplashAd = "";
        assertNull(returnAfter(main, 180_001, () -> { }));
        main.pause().stop().destroy();
    }

    @Test
    public void countsStartedActivities() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The count starts at -1 before any activity, and hasAliveActivity still reports true in
        // that state; it reports false only once the count drops back to 0.
        assertEquals(-1, Application.activityCount);
        assertTrue(Application.hasAliveActivity());
        ActivityController<AppActivity> a = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(1, Application.activityCount);
        ActivityController<AppActivity> b = Robolectric.buildActivity(AppActivity.class).setup();
        a.pause().stop();
        // a and b gave 2; stopping a leaves 1, and beForegroundTimes stays 0 until the last
        // started activity stops.
        assertEquals(1, Application.activityCount);
        assertEquals(0, Application.beForegroundTimes);
        b.pause().stop();
        assertEquals(0, Application.activityCount);
        assertEquals(1, Application.beForegroundTimes);
        assertNotEquals(0, Application.lastBackgroundTime);
        assertFalse(Application.hasAliveActivity());
        // initSDKs leaves WeChat uninitialised while no activity is started and initialises it
        // once b is resumed.
        app.wxInited = false;
        app.initSDKs();
        assertFalse(app.wxInited);
        b.restart().resume();
        assertEquals(1, Application.activityCount);
        app.initSDKs();
        assertTrue(app.wxInited);
    }

    /** Opens a reward ad from host and returns its ad page. */
    Activity showRewardAd(Activity host) {
        MRewardAdV2.show(host, null, "t2", new MRewardAdV2.Listener() {
            public void onShown() {
            }

            public void onEnd(boolean rewarded, String token) {
                ended[0] = true;
                ended[1] = rewarded;
            }

            public void onError(String message) {
            }
        });
        // page() hands back the ad activity that show started.
        return page();
    }

    @Test
    public void forceCloseBarEndsRewardAd() {
        Activity host = Robolectric.buildActivity(AppActivity.class).setup().get();
        Activity page = showRewardAd(host);
        // The force-close bar finishes the page, ends the ad unrewarded and reports ForceCloseAd.
        page.getWindow().getDecorView().findViewById(R.id.force_close_ad).performClick();
        assertTrue(page.isFinishing() && ended[0] && !ended[1]);
        assertTrue(reported("ForceCloseAd"));

        // With showRewardFlag off, the ad page has no force-close bar at all.
        AppServer.getConfig(host).showRewardFlag = false;
        page = showRewardAd(host);
        assertNull(page.getWindow().getDecorView().findViewById(R.id.force_close_ad));
        page.finish();
    }
}
