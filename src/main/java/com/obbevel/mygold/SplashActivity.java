/*
 * Shows a launch splash ad and then hands off to the game activity, falling back to that activity
 * whenever no ad can be shown. onCreate checks the stored privacy flag and, once the base
 * permission step passes, init starts the SDKs and requests config and the OAID. It then loads a
 * splash ad if a slot ID is configured, or otherwise waits for the sticky config event. Ad
 * callbacks either put the ad view into the container or move on, and a 10-second handler fallback
 * covers a stalled load. Every exit goes through jumpToMain, which clears pending handler
 * callbacks and finishes.
 */
package com.obbevel.mygold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.xiaoxiao.R;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.main.core.ad.AdInfoFormatter;
import app.main.core.ad.AdRef;
import com.app.core.event.ConfigEvent;
import com.obbevel.mygold.withdraw.ProgressState;
import com.app.core.ui.ActivityUtils;
import com.app.core.utils.PrefUtils;
import com.obbevel.mygold.utils.ScreenUtils;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance in the process; zero means no splash has run yet,
     * so the three-minute check never skips the first launch.
     */
    public static long lastShowTime = 0;

    public FrameLayout splashContainer;
    public CSJSplashAd splashAd;
    /**
     * True when launched with the from_main extra; jumpToMain then only finishes, returning to the
     * caller instead of starting another game activity.
     */
    public boolean fromMain = false;
    /**
     * Holds the 10-second fallback; it is cleared when the ad shows, on every jump and in
     * onDestroy.
     */
    public Handler fallbackHandler;
    public Runnable jumpRunnable;
    /**
     * Set once the ad has shown or closed, and read by onResume so that coming back from a pause
     * still leaves the splash.
     */
    public boolean adClosed = false;
    public AdRef splashReporter;
    public String extraParam2="";
    public String extraParam3="";
    public int bottomPadding;
    public String extraParam1 = "";
    public TextView closeView;
    public FrameLayout bottomLayout;
    public int delay = 1000;
    public long lastTime = 0;

    public static long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Applies the same empty check to the configured splash slot ID that loadSplashAd and init use to
     * decide whether to request an ad at all.
     */
    public static boolean hasAdConfig(Context context) {
        String idSplash = AppServer.getConfig(context).mSplashAd;
        return !Strings.isNullOrEmpty(idSplash);
    }

    public boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        // Read by onSplashAdClose, which holds off navigation while the activity is in the
        // background and leaves it to onResume.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // If the ad showed or closed while paused, the close callback skipped navigation, so
        // resuming completes it here.
        if (adClosed) {
            jumpToMain();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final boolean isPaused() {
        return paused;
    }


    /**
     * Requests one splash ad sized to the full screen with a 5000 ms load timeout, or jumps at
     * once when no slot ID is configured. A load or render failure jumps to the main screen. Only
     * render success shows the ad; load success is only reported.
     */
    public final void loadSplashAd() {
        String codeId = AppServer.getConfig(this).mSplashAd;
        if (Strings.isNullOrEmpty(codeId)) {
            jumpToMain();
            return;
        }
        final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        // A fresh AdRef goes into the mediation slot as extra object "ref" and is bound to the ad
        // in showSplashAd, so it must exist before that call.
        splashReporter = new AdRef();
        adNative.loadSplashAd(new AdSlot.Builder()
                        .setCodeId(
                        codeId)
                        .setImageAcceptedSize(ScreenUtils.getScreenWidth(SplashActivity.this), ScreenUtils.getScreenHeight(SplashActivity.this))
                        .setMediationAdSlot((new MediationAdSlot.Builder())
                                .setSplashPreLoad(true)
                                .setMuted(false)
                                .setVolume(1)
                                .setBidNotify(true)
                                .setExtraObject("ref", splashReporter)
                                .build()).build(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                SplashActivity.this.report("onSplashAdLoadFail", "SplashAd",
                        ImmutableMap.of("error", Strings.nullToEmpty(csjAdError.toString())));
                redirectToMain(SplashActivity.this);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                SplashActivity.this.report("onSplashLoadSuccess", "SplashAd",
                        ImmutableMap.of("info", AdInfoFormatter.format(csjSplashAd.getMediationManager().getBestEcpm(), "Splash", codeId)));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                SplashActivity.this.report("onSplashRenderFail", "SplashAd", ImmutableMap.of("error", Strings.nullToEmpty(csjAdError.toString())));
                redirectToMain(SplashActivity.this);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                SplashActivity.this.report("onSplashRenderSuccess", "SplashAd",
                        ImmutableMap.of("info", AdInfoFormatter.format(csjSplashAd.getMediationManager().getBestEcpm(), "Splash", codeId)));
                showSplashAdFrom(SplashActivity.this, csjSplashAd, codeId);
            }
        }, 5000);
    }

    /**
     * Android refuses to add a view that already has a parent, so the ad view is detached first; a
     * null view or a non-ViewGroup parent is left alone.
     */
    public final void removeFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }

    /**
     * Keeps the ad so onDestroy can destroy its mediation manager, installs the show, close and
     * click listeners, and makes the ad view the only child of splashContainer.
     */
    public final void showSplashAd(CSJSplashAd ad, String codeId) {
        this.splashAd = ad;
        splashReporter.bind(splashAd);
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                ProgressState.setListener(null);
                String ecpm = AdInfoFormatter.format(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId);
                ProgressState.setAdInfo(ecpm);
                adClosed = true;
                // Cancels the 10-second fallback so it cannot cut the visible ad short; after
                // this, only close, the close button or a resume leaves the screen.
                fallbackHandler.removeCallbacksAndMessages(null);
                report("onAdShow", "ToponSplashAd", ImmutableMap.of("info", Strings.nullToEmpty(ecpm)));
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                SplashActivity.this.report("onAdDismiss", "ToponSplashAd",
                        ImmutableMap.of("info", AdInfoFormatter.format(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId)));
                adClosed = true;
                // When paused, navigation is left to onResume, which sees adClosed set just above.
                if (!isPaused()) {
                    runOnUiThread(() -> redirectToMain(SplashActivity.this));
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                SplashActivity.this.report("onAdClick", "ToponSplashAd",
                        ImmutableMap.of("info", AdInfoFormatter.format(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId)));
            }
        });
        View view = splashAd.getSplashView();
        removeFromParent(view);
        splashContainer.removeAllViews();
        splashContainer.addView(view);
    }

    /**
     * Config may be requested more than once: immediately, or after 3 s when no OAID is stored,
     * and again when the OAID callback arrives. The ad decision below uses whatever config is
     * cached at this moment.
     */
    public final void init() {
        Application.get().initSDKs();
        if (Strings.isNullOrEmpty(PrefUtils.getOaid(getApplicationContext()))) {
            // With no stored OAID, the first config request waits 3 s, giving the OAID lookup
            // below time to store one.
            new Handler().postDelayed(() -> AppServer.initConfig(), 3000);
        } else {
            AppServer.initConfig();
        }
        UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
            private void handleOaid(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    PrefUtils.saveOaid(SplashActivity.this, Strings.nullToEmpty(oaid));
                }
                AppServer.initConfig();
            }

            @Override
            public void onGetOaid(String oaid) {
                // The OAID callback may arrive off the UI thread, so storing it and requesting
                // config are posted to the UI thread.
                runOnUiThread(() -> handleOaid(oaid));
            }
        });
        adClosed = false;
        if (!Strings.isNullOrEmpty(AppServer.getConfig(this).mSplashAd)) {
            // If the ad SDK has not started yet, it is started and the ad is loaded on the UI
            // thread after success; on failure nothing happens here, and the 10-second fallback
            // moves on.
            if (TTAdSdk.isInitSuccess()) {
                loadSplashAd();
            } else {
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        SplashActivity.this.runOnUiThread(() -> loadSplashAd());
                    }

                    @Override
                    public void fail(int code, String message) {

                    }
                });
            }
        } else {
            // Without an ad slot, the jump waits for config; configGot is static, so an earlier
            // event in this process counts, and otherwise waitingConfig lets onConfigGot jump
            // later.
            if (configGot) {
                jumpToMain();
            } else {
                waitingConfig = true;
            }
        }
    }

    public static boolean configGot = false;
    public boolean waitingConfig = false;

    /**
     * Being sticky, this also receives a ConfigEvent posted before the subscriber was registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfigGot(ConfigEvent event) {
        SplashActivity.configGot = true;
        if (waitingConfig) {
            waitingConfig = false;
            jumpToMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        statusBarEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bottomLayout = findViewById(com.kwad.sdk.R.id.bottom);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.this.report("click", "clickBottomJump", null);
                redirectToMain(SplashActivity.this);
            }
        });
        bottomPadding = ScreenUtils.dpToPx(this, 80);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.this.report("click", "clickBottomJump", null);
                redirectToMain(SplashActivity.this);
            }
        });
        splashContainer = findViewById(R.id.splash_container);
        fromMain = getIntent().getBooleanExtra("from_main", false);
        fallbackHandler = new Handler();
        jumpRunnable = () -> jumpToMain();
        ActivityUtils.prepare(this);
        Intent intent = getIntent();
        extraParam1 = intent.getStringExtra("parm1");
        extraParam2 = intent.getStringExtra("parm2");
        extraParam3 = intent.getStringExtra("parm3");
        // A value of 0, which is also the default for a missing key, skips SDK init and the ad
        // entirely and goes straight to the game activity.
        int privacyAgreed = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0);
        if(privacyAgreed == 0) {
            jumpToMain();
            return;
        } else {
            requestPermissionThenInit();
        }
    }

    public static void redirectToMain(SplashActivity splashActivity) {
        splashActivity.jumpToMain();
    }

    public static void showSplashAdFrom(SplashActivity splashActivity, CSJSplashAd csjSplashAd, String codeId) {
        splashActivity.showSplashAd(csjSplashAd, codeId);
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setAdClosed(SplashActivity splashActivity, boolean closed) {
        return splashActivity.adClosed = closed;
    }

    public static boolean isActivityPaused(SplashActivity splashActivity) {
        return splashActivity.isPaused();
    }

    public static void loadSplashAdOnUi(SplashActivity splashActivity) {
        splashActivity.loadSplashAd();
    }

    @Override
    public void onDestroy() {
        // Cleared before destruction so the pending fallback never runs against a destroyed
        // activity.
        fallbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
    }

    @Override
    public boolean requestPermissionThenInit() {
        // A false result from the base class is passed on, and nothing here runs until it returns
        // true.
        if (super.requestPermissionThenInit()) {
            // The splash was shown within the last three minutes: go straight on
            if (System.currentTimeMillis() < SplashActivity.lastShowTime + 3 * 60 * 1000) {
                jumpToMain();
                return true;
            }
            init();
            // Recorded after init, so the check above skips the ad on a relaunch within 180,000
            // ms; for example, a splash shown at t and relaunched at t + 120 s goes straight on.
            SplashActivity.lastShowTime = System.currentTimeMillis();
            // Fall back to the main screen if no ad shows up in time
            fallbackHandler.postDelayed(jumpRunnable, 10 * 1000);
            return true;
        }
        return false;
    }

    /**
     * Reached from many paths (fallback, close, failures, resume, config), so each call first
     * cancels pending callbacks. The game activity starts only when not opened from main and this
     * activity is still alive; any later call just calls finish again.
     */
    public final void jumpToMain() {
        fallbackHandler.removeCallbacksAndMessages(null);
        if (!fromMain && !isDestroyed() && !isFinishing()) {
            startActivity(new Intent(SplashActivity.this,
                    org.cocos2dx.javascript.AppActivity.class));
            finish();
        } else {
            finish();
        }
    }

}
