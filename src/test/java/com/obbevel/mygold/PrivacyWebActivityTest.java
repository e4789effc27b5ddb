/*
 * Robolectric tests of PrivacyWebActivity, each opened through open() with the local BackendServer
 * started and the privacy URL passed as the "url" extra. One test checks that the page loads that
 * URL with JavaScript on, shows the received title in the toolbar and passes downloads to an
 * ACTION_VIEW intent. The other test taps and moves the looper clock past the resume time. It then
 * checks when pause and stop store privacy_showed and clear silentDownload.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.TimeUtils;
import com.obbevel.xiaoxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The privacy page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebActivityTest {
    /**
     * Only compared with the URL that ShadowWebView records as last loaded.
     */
    static final String URL = "http://127.0.0.1:1/privacy.html";

    static ActivityController<PrivacyWebActivity> open() {
        TestBackend.start();
        return Robolectric.buildActivity(PrivacyWebActivity.class, new Intent().putExtra("url", URL)).setup();
    }

    @Test
    public void loadsUrlTitlesAndSendsDownloadsToBrowser() {
        PrivacyWebActivity a = open().get();
        WebView web = a.findViewById(R.id.webView);
        ShadowWebView sw = shadowOf(web);
        assertEquals(URL, sw.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        sw.getWebChromeClient().onReceivedTitle(web, "Privacy policy");
        assertEquals("Privacy policy", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());

        // The shadow keeps the DownloadListener the activity set, so calling it directly shows
        // where a download URL is sent.
        sw.getDownloadListener().onDownloadStart("http://127.0.0.1:1/a.apk", "", "", "", 1);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:1/a.apk", view.getDataString());
    }

    /** privacy_showed=1 (and silentDownload off) only after more than 30 s and at least 5 taps. */
    @Test
    public void readingRuleNeedsTimeAndTaps() {
        // Set true first, so the assertion below can tell whether the reading rule turned it off.
        AppServer.getConfigImpl(RuntimeEnvironment.getApplication()).silentDownload = true;
        // Each row is {taps, ms after resume, expected privacy_showed}. Five taps at exactly 30
        // 000 ms and four taps at 31 000 ms both leave 0, and only five taps at 30 001 ms give 1.
        // So the time bound is strict and the tap bound inclusive.
        int[][] cases = {{5, 30_000, 0}, {4, 31_000, 0}, {5, 30_001, 1}};
        for (int[] c : cases) {
            ActivityController<PrivacyWebActivity> ctl = open();
            for (int i = 0; i < c[0]; i++) {
                long t = SystemClock.uptimeMillis();
                ctl.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
            }
            // Moves the clock to resumeTime plus c[1]: if 200 ms have passed since resume and c[1]
            // is 30 001, this idles 29 801 ms.
            idle(ctl.get().resumeTime + c[1] - TimeUtils.now());
            // The rule is applied on pause or stop, so the flags are read only after both.
            ctl.pause().stop();
            assertEquals(c[2], kv().getInt("privacy_showed", 0));
            assertEquals(c[2] == 0, AppServer.getConfig(RuntimeEnvironment.getApplication()).silentDownload);
        }
    }
}
