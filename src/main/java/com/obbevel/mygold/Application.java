/*
 * Process-wide Android application object. On startup it counts cold starts and sets up logging,
 * per-process WebView directories and lifecycle tracking, then initializes third-party SDKs only
 * after privacy consent and while an activity counts as alive. Static counters, updated by the
 * activity callbacks, track started activities, trips to background and the time of the last one;
 * together they decide when to post a splash-ad event on return. Each init method is guarded by a
 * boolean, so initSDKs can be called again without repeating work. Activity tracking and most SDK
 * setup run only in the main process.
 */
package com.obbevel.mygold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.app.core.AppFlags;
import com.app.core.AppManager;
import com.app.core.decor.DecorConfig;
import com.app.core.decor.DecorHelper;
import com.kongzue.dialog.interfaces.DialogLifeCycleListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.obbevel.mygold.withdraw.DialogStatusHelper;
import com.app.core.event.ShowSplashEvent;
import com.app.core.util.ActivityStackCallbacks;
import com.app.core.util.AppUtils;
import com.obbevel.mygold.utils.ScreenUtils;
import com.app.core.util.LogUtils;
import com.app.core.util.SdkHelper;
import com.app.core.util.StartupHelper;
import com.obbevel.mygold.utils.TimeUtils;
import com.app.core.util.WindowHelper;
import com.baidu.mobads.cpu.api.BDCPUConfig;
import com.baidu.mobads.cpu.api.CPUDramaCommonActivity;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obbevel.mygold.ad.MRewardAdV2;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.xiaoxiao.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;

public class Application extends MultiDexApplication implements LifecycleObserver {
    static {
        // Runs once when the class is initialized, before onCreate, so the native msaoaidsec
        // library is loaded before any code in the process can use it.
        System.loadLibrary("msaoaidsec");
    }
    /**
     * Assigned first thing in onCreate; get() returns null before that.
     */
    public static Application instance;

    /**
     * Wall-clock milliseconds recorded when the started-activity count last fell to 0. It is
     * compared against a three-minute window before posting the splash event.
     */
    public static long lastBackgroundTime;
    /**
     * Despite its name, counts how many times the started-activity count reached 0. Nonzero means
     * the app has already been in background at least once.
     */
    public static int beForegroundTimes;

    /**
     * -1 means no activity has started yet in this process. The first onActivityStarted sets it to
     * 1 rather than incrementing it to 0.
     */
    public static int activityCount = -1;
    /**
     * Once-only guards for the init methods below. Each is set before its SDK call, so a call that
     * throws is never retried in this process.
     */
    public boolean buglyInited = false;
    public boolean trackerRegistered = false;
    public boolean wxInited;
    public boolean x5Inited = false;
    public boolean ttliveInited = false;
    public boolean baiduCpuInited;
    public boolean aliDeviceInit = false;
    public boolean umengInited;

    public static int getActivityCount() {
        return activityCount;
    }

    public static int setActivityCount(int val) {
        activityCount = val;
        return val;
    }

    /**
     * Post-increment returns the old value: from 1 it returns 1 and leaves 2, so callers read
     * activityCount afterwards for the new count.
     */
    public static int incrementActivityCount() {
        return activityCount++;
    }

    /**
     * Also returns the value before the change: from 1 it returns 1 and leaves 0.
     */
    public static int decrementActivityCount() {
        return activityCount--;
    }

    public static int getForegroundTimes() {
        return beForegroundTimes;
    }

    /**
     * Returns the count as it was before incrementing.
     */
    public static int incrementBeForegroundTimes() {
        return beForegroundTimes++;
    }

    public static long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    public static long setLastBackgroundTime(long val) {
        lastBackgroundTime = val;
        return val;
    }

    /**
     * 是否有存活的Activity
     */
    public static boolean hasAliveActivity() {
        // True for -1 as well as any positive count. As a result, initSDKs called from onCreate
        // proceeds before any activity exists, and only an exact 0 (every started activity
        // stopped) stops it.
        return activityCount != 0;
    }


    public static Application get() {
        return instance;
    }

    public static int getBeForegroundTimes() {
        return beForegroundTimes;
    }

    /**
     * Holds the most recently started activity without keeping it from garbage collection. It is
     * written only by onActivityStarted, which is registered in the main process.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Returns null before any activity has started or after the referenced activity is collected.
     * Nothing clears the reference on stop, so the activity returned may already be stopped or
     * finished.
     */
    @Nullable
    public Activity getCurrentActivity() {
        if (activityRef == null) {
            return null;
        } else {
            return activityRef.get();
        }
    }

    /**
     * On API 28 and later this uses the public Application.getProcessName. Older releases call a
     * hidden static method of ActivityThread by reflection, and any failure there yields an empty
     * string.
     */
    public static String getCurrentProcessName() {
        String currentProcessName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentProcessName = getProcessName();
        } else {
            try {
                @SuppressLint("PrivateApi")
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                @SuppressLint("DiscouragedPrivateApi")
                Method method = activityThread.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName");
                currentProcessName = (String) method.invoke(null);
            } catch (Exception e) {
                currentProcessName = "";
            }
        }
        return currentProcessName;
    }

    /**
     * Read in onActivityStarted: while true, returning from background never posts
     * ShowSplashEvent.
     */
    public boolean splashAdDisabled = false;

    public void disableSplashAd() {
        splashAdDisabled = true;
    }

    public void resumeSplashAd() {
        splashAdDisabled = false;
    }

    public boolean isDisableSplashAd() {
        return splashAdDisabled;
    }

    @Override
    public void onCreate() {
        // instance is set right after super.onCreate so that static get() works for everything
        // called later in this method.
        super.onCreate();
        instance = this;
        Log.i("xxq", "onCreate: 当前进程 = " + getCurrentProcessName());

        AppServer.setApp(this);
        TimeUtils.init();
        // MMKV must be initialized before the defaultMMKV reads below and before initBugly's crash
        // callback reads the counter.
        MMKV.initialize(this);
        {
            // Cold-start counter: reads the stored value (0 when absent), adds one and writes it
            // back, so 4 becomes 5. This block runs in every
            // process that creates the Application, and multi-process mode lets those processes
            // share the store. initBugly attaches the value to crash reports as startNum.
            int coldStartCount = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_cold_start", 0) + 1;
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("key_cold_start", coldStartCount);
        }
        StartupHelper.init(this);

        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.cancelable = false;
        DialogSettings.blurAlpha = 255;

        // From Android P, WebView data directories cannot be shared between processes of one app,
        // so each non-main process gets its own suffix. This must happen before that process
        // creates any WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getRunningProcessName(this);
            boolean secondaryProcess = !getPackageName().equals(processName);
            if (secondaryProcess) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder().showThreadInfo(true).tag("MyGold").build();
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
        // preInit runs on every launch regardless of consent. The full UMConfigure.init happens
        // only in initUmeng, which is reached through initSDKs after consent.
        UMConfigure.preInit(getApplicationContext(), null, AppUtils.getChannel(this));
        UMConfigure.setLogEnabled(false);
        AppManager.getInstance().start();

        // Activity tracking, the process lifecycle observer and the callback below exist only in
        // the main process. Elsewhere the activity counters and activityRef keep their defaults.
        if (isMainProcess()) {
            registerActivityLifecycleCallbacks(new ActivityStackCallbacks(this));
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.BOOT_COMPLETED");

            // Only onCreate does work: it passes the view reached through dialog.dialog to DecorHelper.apply,
            // the same treatment onActivityCreated gives each activity's decor view.
            DialogSettings.dialogLifeCycleListener = new DialogLifeCycleListener() {
                @Override
                public void onCreate(BaseDialog dialog) {
                    DecorHelper.apply(dialog.dialog.get().getView());
                }

                @Override
                public void onShow(BaseDialog dialog) {
                }

                @Override
                public void onDismiss(BaseDialog dialog) {
                }
            };

            registerActivityTracker();
        }

        g.k.a.i_2.a(this);

        // Until privacyAgreed is nonzero, startup stops here. No create report, no
        // AppServer.initConfig and no SDK setup happen in this launch. When consent is present,
        // initConfig runs before initSDKs, which reads AppServer.getConfig.
        int privacyAgreed = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0);
        if (privacyAgreed == 0) return;
        Reporter.report("Application", "", 0L, TimeUtils.now(), "create", "", null);

        // 初始化SDK
        AppServer.initConfig();
        initSDKs();
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. Returns
     * null when context is null or no entry matches.
     */
    public final String getRunningProcessName(Context context) {
        if (context == null) return null;
        // ActivityManager
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        // 遍历当前运行的进程，找到本进程的进程名
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Returns early once every activity has stopped (count 0). Bugly and Umeng start in every
     * process; everything else starts only in the main process. Repeat calls cost little because
     * each init checks its own guard.
     */
    public void initSDKs() {
        boolean visible = hasAliveActivity();
        LogUtils.log("xxq", "initSDKs: visible = " + visible);
        if (!visible) return;
        LogUtils.log("xxq", "initSDKs: 开始执行");
        SdkHelper.init(this);

        initBugly();
        initUmeng();
        if (isMainProcess()) {
            GlobalSetting.setEnableCollectAppInstallStatus(AppServer.getConfig(this).gdtEnableCollectApp); // 是否允许收集App安装状态
            // Attaches this install's uuid from AppUtils under user_id to the ad SDK's media data.
            GlobalSetting.setMediaExtData(ImmutableMap.of("user_id", AppUtils.getUuid(getApplicationContext())), false);

            DecorConfig.init(getApplicationContext());

            initAliDevice();
            initX5();

            DialogStatusHelper.init(this);

            initWx();
            initBaiduCpu();

            if (AppFlags.enabled) {
            }
        }
    }


    /**
     * If the current process name is null or empty, the process counts as main without any
     * comparison. Otherwise the name must equal the package name, which is how Android names an
     * app's default process.
     */
    public boolean isMainProcess() {

        if (Strings.isNullOrEmpty(getCurrentProcessName())) {
            return true;
        }
        return getApplicationInfo().packageName.equals(getCurrentProcessName());
    }

    /**
     * The guard is set before the config is built, so an init that throws is not attempted again.
     */
    public final void initBaiduCpu() {
        if (baiduCpuInited) return;
        baiduCpuInited = true;
        new BDCPUConfig.Builder()
                .build(this)
                .init();
    }

    /**
     * These callbacks keep activityCount, beForegroundTimes, lastBackgroundTime and activityRef
     * current. They also report the Baidu drama player's lifecycle and overlay a force-close bar
     * on reward-ad activities. They are registered only from onCreate in the main process.
     */
    public final void registerActivityTracker() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Every created activity's decor view goes through DecorHelper, just as ad views
                // do through the DialogSettings.dialogLifeCycleListener callback.
                DecorHelper.apply(activity.getWindow().getDecorView());
                LogUtils.log("xxq", "onActivityCreated: activity = " + activity.getClass().getName());
                if (activity instanceof CPUDramaCommonActivity) {
                    WindowHelper.setup(activity, false);
                    Reporter.report("BaiduDramaPlayerActivity", "", 0L, TimeUtils.now(), "onCreate", "", null);
                }
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0L, TimeUtils.now(), "onDestroy", "", null);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0L, TimeUtils.now(), "pause", "", null);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0L, TimeUtils.now(), "resume", "", null);
                    ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                }
            }


            @Override
            public void onActivityStarted(Activity activity) {
                Logger.i("onActivityStarted " + activity.getClass().getName());

                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0L, TimeUtils.now(), "start", "", null);
                }
                // Updated before the overlay and the counting, so getCurrentActivity already
                // returns this activity even if the code below throws.
                activityRef = new WeakReference<>(activity);

                // The overlay is added only for the listed ad SDKs' full-screen or reward
                // activities, and only when the server config's showRewardFlag is set.
                if ((activity instanceof com.qq.e.ads.PortraitADActivity ||
                        activity instanceof com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity ||
                        activity instanceof com.kwad.sdk.api.proxy.app.KsRewardVideoActivity ||
                        activity instanceof com.opos.mobad.activity.VideoActivity ||
                        activity instanceof com.baidu.mobads.sdk.api.MobRewardVideoActivity ||
                        activity instanceof com.sigmob.sdk.base.common.AdActivity
                ) && AppServer.getConfig(getApplicationContext()).showRewardFlag) {
                    View view = activity.getWindow().getDecorView();
                    if (view != null && view instanceof ViewGroup && view.findViewById(R.id.force_close_ad) == null) {
                        // Inflated without a parent, so it takes the FrameLayout params built
                        // below when it is added to the decor view.
                        View hintLayoutView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rewarded_video_flag, null);
                        TextView tipText = hintLayoutView.findViewById(R.id.force_close_ad_float_tips);
                        if (tipText != null) {
                            // Html.fromHtml turns the font tag into a colored span over the reward
                            // wording.
                            String tipHtml = "观看完整视频，即可<font color='#FFD400'>领取奖励</font>";

                            tipText.setText(Html.fromHtml(tipHtml));
                        }
                        // Force close finishes the ad activity and then notifies MRewardAdV2. Any
                        // exception is swallowed, so a failure here cannot crash the app.
                        hintLayoutView.findViewById(R.id.force_close_ad).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Reporter.report("Application", "", 0L, TimeUtils.now(), "ForceCloseAd", activity.getClass().getName(), null);
                                try {
                                    activity.finish();
                                    MRewardAdV2.onForceClose();
                                } catch (Exception err) {

                                }
                            }
                        });
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The bar is 82dp tall over the GDT portrait activity and 42dp over the
                        // others. It is anchored top-left with offsetPx margins of 0dp.
                        if (activity instanceof com.qq.e.ads.PortraitADActivity) {
                            params.height = ScreenUtils.dpToPx(Application.this.getApplicationContext(), 82);
                        } else {
                            params.height = ScreenUtils.dpToPx(Application.this.getApplicationContext(), 42);
                        }
                        int marginXOffset = ScreenUtils.offsetPx(Application.this.getApplicationContext(), 0);
                        int marginTopOffset = ScreenUtils.offsetPx(Application.this.getApplicationContext(), 0);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.setMargins(marginXOffset, marginTopOffset, 0, 0);
                        ((ViewGroup) view).addView(hintLayoutView, params);
                    }
                }


                // The first start replaces the -1 sentinel with 1, and later starts increment.
                // When switching activities the new one starts before the old one stops (1 to 2 to
                // 1), so the count reaches 0 only when the whole app leaves the foreground.
                if (activityCount == -1) {
                    setActivityCount(1);
                } else {
                    incrementActivityCount();
                }

                // Posts ShowSplashEvent only when all of these hold: MainActivityV2 is the sole
                // started activity, the app has been to background before, splash ads are enabled,
                // more than 180000 ms (3 × 60 × 1000) have passed since backgrounding, and ad
                // config exists. For example, backgrounded at 1000000 and returning at 1200000
                // gives 1200000 > 1180000, so the event is posted; returning at 1150000 posts
                // nothing.
                if (activityCount == 1 && beForegroundTimes != 0 &&
                        activity instanceof MainActivityV2 && !splashAdDisabled &&
                        System.currentTimeMillis() > lastBackgroundTime + 3 * 60 * 1000 &&
                        SplashActivity.hasAdConfig(Application.this)) {
                    EventBus.getDefault().post(new ShowSplashEvent());
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0L, TimeUtils.now(), "stop", "", null);
                }

                // When the count falls to 0, no activity is started, so the background counter and
                // timestamp are recorded here for the splash check on the next start.
                decrementActivityCount();
                if (activityCount == 0) {
                    incrementBeForegroundTimes();
                    setLastBackgroundTime(System.currentTimeMillis());
                    Logger.d("beForegroundTimes " + beForegroundTimes);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    /**
     * Full Umeng init with the app channel. Any exception is swallowed, and because the guard is
     * set first, the init is not retried.
     */
    public void initUmeng() {
        if (umengInited) return;
        umengInited = true;
        try {
            UMConfigure.init(this, null, AppUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            String[] testDeviceInfo = new String[2];
            // 获取 deviceId
            testDeviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(getApplicationContext());
            // 获取 macId
            testDeviceInfo[1] = DeviceConfig.getMac(getApplicationContext());

            // Logs the device id and MAC read through Umeng's DeviceConfig.
            Logger.i("TestDevice id:" + testDeviceInfo[0] + ",mac:" + testDeviceInfo[1]);
        } catch (Exception ignored) {

        }
    }

    public void initWx() {
        if (wxInited) return;
        wxInited = true;
        // The true argument asks the WeChat SDK to check the app signature. Catching Throwable
        // keeps a failing WeChat SDK from stopping startup.
        try {
            // 将该app注册到微信
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", true);
            msgApi.registerApp("YOUR_WX_APP_ID");
        } catch (Throwable ignored) {

        }
    }

    /**
     * Starts the X5 (TBS) WebView core. setDownloadWithoutWifi allows the core download over
     * mobile data. The callback only logs and reports whether the core and the view finished
     * initializing.
     */
    public void initX5() {
        if (x5Inited) return;
        x5Inited = true;
        QbSdk.setDownloadWithoutWifi(true);


// 在调用TBS初始化、创建WebView之前进行如下配置
        HashMap<String, Object> map = new HashMap();
        // These settings are installed through initTbsSettings before initX5Environment, as the
        // comment above requires.
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.initTbsSettings(map);

        TbsLog.initIfNeed(this);
        /***
         * tbs内核初始化回调
         */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.log("xxq", "x5 onCoreInitFinished: ");
                Reporter.report("Application", "", 0L, TimeUtils.now(), "onCoreInitFinished", "QbSdk", null);
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.log("xxq", "onViewInitFinished: x5 = " + isX5);
                // res carries "true" or "false" from onViewInitFinished's flag.
                Reporter.report("Application", "", 0L, TimeUtils.now(), "onViewInitFinished", "QbSdk", ImmutableMap.of("res", Boolean.toString(isX5)));
            }
        };
        QbSdk.initX5Environment(this, cb);
        // Download and install progress are received but ignored.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onInstallFinish(int i) {

            }

            @Override
            public void onDownloadProgress(int i) {

            }
        });
    }

    public void initAliDevice() {
        if (aliDeviceInit) return;
        aliDeviceInit = true;
        SecurityDevice.getInstance().init(this, "YOUR_ALI_DEVICE_APP_KEY",new SecurityInitListener(){

            @Override
            public void onInitFinish(int code) {
                // The code treats 10000 as success; any other value is reported as a failure with
                // the code attached.
                if (10000 != code) {
                    Reporter.report("Application", "", 0L, TimeUtils.now(), "onInitFinishFailed", "SecurityDevice", ImmutableMap.of("code", Integer.toString(code)));
                } else {
                    Reporter.report("Application", "", 0L, TimeUtils.now(), "onInitFinishOk", "SecurityDevice", ImmutableMap.of("code", Integer.toString(code)));
                }
            }

        });
    }

    /**
     * The crash callback must be set on the strategy before initCrashReport. At crash time it adds
     * the cold-start count and uuid to the report.
     */
    public void initBugly() {
        if (!buglyInited) {
            buglyInited = true;

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);

            /**** 设置Crash回调,在初始化Bugly之前调用***/
            // 设置一个返回值为Map的callback来接收回调以及内嵌数据
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, final String errorStackTrace) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();

                    map.put("startNum", "" + MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_cold_start", 0));
                    map.put("uuid2", AppUtils.getUuid(Application.this));

                    return map;
                }


                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, final String errorStackTrace) {
                    try {
                        // Returns a fixed UTF-8 payload, or null if encoding fails.
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            });

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        }
    }

    /**
     * ProcessLifecycleOwner emits ON_START when the app's first activity starts. It is observed
     * only in the main process, where the observer is added.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        Reporter.report("Application", "", 0L, TimeUtils.now(), "onForeground", "", null);
    }

    /**
     * ON_STOP arrives after the last activity stops, with a short delay that ProcessLifecycleOwner
     * adds so configuration changes don't count. flush then sends queued reports instead of
     * waiting for the next batch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        Reporter.report("Application", "", 0L, TimeUtils.now(), "onBackground", "", null);
        Reporter.flush();
    }
}
