/*
 * Main screen that turns button taps and incoming intents into RewardActionEvent posts, which the
 * sticky main-thread subscriber gotoPage turns into screen launches or messaging-app hand-offs.
 * Lifecycle hooks drive analytics: MobclickAgent on resume and pause, and a Reporter flush on stop
 * and destroy. They also run an OAID fetch guarded by a static flag shared by all instances, and
 * an update check delayed after the first resume. A login result triggers a SecurityDevice session
 * lookup on a background executor, whose token is sent to the users backend. Delayed work posted
 * on the handler is cancelled in onDestroy.
 */
package com.obbevel.mygold;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.xiaoxiao.R;
import com.umeng.analytics.MobclickAgent;

import com.obbevel.mygold.ad.AdLoader;
import com.app.core.ad.AdShowHelper;
import com.obbevel.mygold.ad.AdShower;
import com.app.core.event.ConfigEvent;
import common.app.core.event.LoginResultEvent;
import com.obbevel.mygold.event.RewardActionEvent;
import com.app.core.event.ShowSplashEvent;
import com.obbevel.mygold.withdraw.ProgressState;
import com.app.core.ui.ActivityUtils;
import com.app.core.update.UpdateChecker;
import com.app.core.AppManager;
import com.app.core.utils.OaidHelper;
import com.app.core.utils.PrefUtils;
import common.app.core.util.ServiceFactory;
import com.obbevel.mygold.utils.TimeUtils;
import shared.app.core.util.ToastUtils;
import com.app.core.utils.threads.ThreadUtils;

import ui.click.ClickCallback;
import com.orhanobut.logger.Logger;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivityV2 extends BaseActivity {
    /**
     * Plain data holder of a page URL, title, note and integer interval, with no behavior of its
     * own.
     */
    public static class WebReadConfig {
        public String url;
        public String title;
        public String note;
        public int interval;
    }

    /**
     * Static, so once a request has started in this process, later instances and resumes skip it;
     * requestOaid puts it back to false when starting the request throws, so the next resume tries
     * again.
     */
    public static boolean oaidRequested = false;
    /**
     * Set by onNewIntent when the intent carries a non-empty "from" extra; while it is true,
     * onShowSplashActivity does not open the splash screen, and onStop clears it.
     */
    public boolean launchedFromIntent = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Two presses within 2000 ms exit; for example, a press at 10000 ms after a
                // previous one at 0 shows the toast and records 10000, and a second press at 11500
                // (gap 1500) exits.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.show(this, "再按一次退出");
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }

                // Exits through AppManager rather than finishing only this activity.
                AppManager.getInstance().exit();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
        catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent " + intent.toString());
        String from = intent.getStringExtra("from");
        if (!Strings.isNullOrEmpty(from)) {
            launchedFromIntent = true;
        }

        // Missing "from" is reported as an empty string, so Reporter never receives null for it.
        report(Strings.nullToEmpty(from), "onNewIntent", null);

        // 从外部跳转进来的 带 action
        String action = intent.getStringExtra("action");
        String param0 = intent.getStringExtra("param0");
        String param1 = intent.getStringExtra("param1");
        // 外部跳转进来
        if (!Strings.isNullOrEmpty(action)) {
            // Both params may be null; the event reaches gotoPage and any other RewardActionEvent
            // subscriber, and an intent without an action posts nothing.
            EventBus.getDefault().post(new RewardActionEvent(action, param0, param1));
        }
    }

    /**
     * Starting at 0 makes the first back press always show the toast, because the current time
     * minus 0 is far above 2000.
     */
    public long lastBackPressTime = 0;

    public boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // Called on every resume but does work only until the static flag is set.
        requestOaid();
        // Only the first resume schedules the update check, 3000 ms later; onDestroy removes it if
        // the activity goes away first.
        if (firstResume) {
            firstResume = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerUpdateCheck(MainActivityV2.this);
                }
            }, 3000);
        }

        // Runs on every resume and again from onLoginResult.
        Application.get().initSDKs();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing here means the splash suppression covers only the visit that started from the
        // intent.
        launchedFromIntent = false;
        // Flushes queued reports whenever the screen leaves view, not only on destroy.
        Reporter.flush();
    }

    @Override
    public void report(String from, String action, Map<String, String> extra) {
        // Adds this class name, the referrer, the start time and the current time to every report,
        // so the duration can be derived from the last two.
        Reporter.report(getClass().getName(), referrer, startTime, TimeUtils.now(), from, action, extra);
    }


    public final void requestOaid() {
        if (oaidRequested) {
            return;
        }

        try {
            OaidHelper.getOaidAsync(this, supplier -> {
               onOaidReceived(supplier);
            });

            // Reached only when starting the async lookup did not throw; the result arrives later
            // in onOaidReceived.
            oaidRequested = true;
        }
        catch (Throwable e) {
            oaidRequested = false;
        }
    }

    private void onOaidReceived(IdSupplier supplier) {
        // Reports fail or success first, then stores a non-empty OAID; an empty one leaves the
        // saved value untouched.
        String oaid = supplier.getOAID();
        if (TextUtils.isEmpty(oaid)) {
            report("SdkGetOaidFail", "requestOaid", null);
        }
        else {
            report("SdkGetOaidSuccess", "requestOaid", null);
        }

        if (!TextUtils.isEmpty(oaid)) {
            // A change is reported with the new value as "cur" and the stored one as "ori", the
            // latter turned into "" when nothing was stored yet.
            if (!TextUtils.equals(oaid, PrefUtils.getOaid(this))) {
                report("SdkGetOaidChanged", "requestOaid", ImmutableMap.of("cur", oaid, "ori", Strings.nullToEmpty(PrefUtils.getOaid(this))));
            }

            Log.i("xxq", "initOaid: 重新取了一遍 oaid");
            PrefUtils.saveOaid(Application.get(), Strings.nullToEmpty(oaid));
        }
    }


    /**
     * Static entry point that the delayed Runnable in onResume calls.
     */
    public static void triggerUpdateCheck(MainActivityV2 activity) {
        activity.checkUpdate();
    }

    public final void checkUpdate() {
        UpdateChecker.getInstance().check(this, false);
    }

    private void updateAliyunCengSession() {
        SecuritySession session = SecurityDevice.getInstance().getSession();

        // Only session code 10000 counts as success; any other code is reported and nothing is
        // sent.
        if (10000 != session.code) {
            report("getSessionFailed", "SecurityDevice", ImmutableMap.of("code", Integer.toString(session.code)));
        }
        else {
            report("getSessionOk", "SecurityDevice", ImmutableMap.of("session", Strings.nullToEmpty(session.session)));
            UsersServiceBackend.UpdateAliYuncengRequest req = new UsersServiceBackend.UpdateAliYuncengRequest();
            req.deviceToken = session.session;

            // Fire-and-forget: both callbacks are empty, so a failed upload is neither retried nor
            // reported.
            ServiceFactory.getInstance()
                    .create(UsersServiceBackend.class)
                    .updateAliYunceng(req).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPage(RewardActionEvent action) {
        // Removing the sticky event stops it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(action);

        // Skips navigation when the activity is going away, because a sticky event can arrive
        // late.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Every action is reported, including ones such as "login", "withdrawDlg" or "idcard" that
        // match none of the branches below and so open nothing here.
        report(action.getAction(), "GotoPageMessage", null);

        if ("web".equals(action.getAction())) {
            Intent intent = new Intent(MainActivityV2.this, WebviewActivityPlus.class);
            // param0 and param1 are cast to String and passed as the page URL and the title.
            intent.putExtra("url", (String) action.getParam0());
            intent.putExtra("title", (String) action.getParam1());
            startActivity(intent);
        }
        else if ("wechat".equals(action.getAction())) {
            String wechat = (String) action.getParam0();
            // Copies the text to the clipboard before switching apps, so the user can paste it
            // there; clipboard errors are only logged.
            if (!Strings.isNullOrEmpty(wechat)) {
                try {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(wechat, wechat));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            PackageManager packageManager = getPackageManager();
            // Resolves the package's own launcher activity and starts it in a new task.
            Intent wechatIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            Intent weiIntent = new Intent(Intent.ACTION_MAIN);
            weiIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            weiIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            ComponentName cn = wechatIntent.getComponent();
            weiIntent.setComponent(cn);
            startActivity(weiIntent);

        }
        else if ("bindmobile".equals(action.getAction())) {
            Intent intent = new Intent(MainActivityV2.this, BindMobileActivity.class);
            startActivity(intent);
        }
        else if ("share_wx".equals(action.getAction())) {
            String wechat = (String) action.getParam0();
            // Unlike the "wechat" branch, this copies even an empty or null value and opens a
            // fixed launcher component.
            shareToWechat(wechat);
        }
        else if ("setting".equals(action.getAction())) {
            Intent intent = new Intent(MainActivityV2.this, HelpActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onLoginResult(LoginResultEvent event) {
        // A login refreshes the SDKs and then uploads a fresh security session.
        Application.get().initSDKs();
        reportSecuritySession();
    }


    public final void reportSecuritySession() {
        // Runs the session lookup and upload on a background executor, off the main thread.
        ThreadUtils.getExecutor().execute(() -> {
            updateAliyunCengSession();
        });
    }

    public final void shareToWechat(String wechat) {
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The clip label is empty and the shared text is the clip content.
            cmb.setPrimaryClip(ClipData.newPlainText("", wechat));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        report("openWechat", "shareWithWechat", null);
        // 去打开微信吧
        Intent intent = new Intent();
        // Explicit component in the target package, started in a new task with launcher action and
        // category.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.setComponent(cmp);
        startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowSplashActivity(ShowSplashEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The splash is skipped when the app was entered through an intent with "from", or when no
        // base login has happened yet.
        if (launchedFromIntent) {
            return;
        }
        if (!AppServer.hasBaseLogged()) {
            return;
        }

        Intent intent = new Intent(this, SplashActivity.class);
        // The "from_main" extra tells SplashActivity that MainActivityV2 started it.
        intent.putExtra("from_main", true);
        startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfigGot(ConfigEvent event) {
        // 移除掉粘性广播
        EventBus.getDefault().removeStickyEvent(event);

        // When the config asks for an id card, the "idcard" action is sent through gotoPageWhenTop
        // 4000 ms later; onDestroy cancels it if the activity is destroyed first.
        if (AppServer.getConfig(this).need_idcard) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoPageWhenTop(new RewardActionEvent("idcard"));
                }
            }, 4000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the bundle before and after the super call means no instance state is kept for
        // a recreated activity; onCreate also clears any bundle it receives.
        if (outState != null) {
            outState.clear();
        }
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup.
        statusBarEnabled = true;
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main_v2);

        ActivityUtils.prepare(this);
        // Hides the decor view and all its descendants from accessibility services.
        ViewCompat.setImportantForAccessibility(getWindow().getDecorView(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        ActivityUtils.prepare(this);
        // A throwaway WebView supplies the default user-agent string, which is saved, and is then
        // destroyed.
        WebView webView = new WebView(this);
        PrefUtils.saveUserAgent(webView.getSettings().getUserAgentString());
        webView.destroy();

        findViewById(R.id.login).setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                ToastUtils.show(MainActivityV2.this, "登录");
                // Buttons post plain events, not sticky ones, so only subscribers registered at
                // that moment receive them.
                EventBus.getDefault().post(new RewardActionEvent("login"));
            }
        });


        findViewById(R.id.about).setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                ToastUtils.show(MainActivityV2.this, "关于");
                EventBus.getDefault().post(new RewardActionEvent("setting"));
            }
        });


        findViewById(R.id.withdraw).setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                ToastUtils.show(MainActivityV2.this, "提现");
                // "level" is passed as param0 of the "withdrawDlg" action.
                EventBus.getDefault().post(new RewardActionEvent("withdrawDlg", "level"));
            }
        });

        findViewById(R.id.rAd).setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                // The loading toast is cancelled only in onClose; reward and error callbacks leave
                // it on screen.
                Toast toast = AdShower.showLoadingToast(MainActivityV2.this);
                AdShower.showRewardAd(MainActivityV2.this, AppServer.getConfig(MainActivityV2.this.getApplicationContext()).mRewardAd,"场景",  new AdShowHelper.AdShowCallback() {
                    @Override
                    public void onReward(boolean success) {
                    }
                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onClose() {
                        toast.cancel();
                    }
                });
            }
        });

        findViewById(R.id.iAd).setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                ToastUtils.show(MainActivityV2.this, "插屏");
                // All interstitial callbacks are empty, so its result does not affect this screen.
                AdLoader.show(MainActivityV2.this, "场景", "YOUR_AD_SLOT_ID", new AdLoader.AdInteractionListener() {
                    @Override
                    public void onReward(boolean success) {

                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onClose() {

                    }
                });
            }
        });

        findViewById(R.id.redpacket).setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                // The id is "auto:", the current time in whole seconds cast to int, and ":86071";
                // at 1000000 ms it is "auto:1000:86071".
                RedpackDialog.fetchAndShow(MainActivityV2.this, "auto:" + ((int)(System.currentTimeMillis()/1000)) + ":86071", new RedpackDialog.RedpackCallback() {
                            @Override
                            public void onClose() {
                                // Hides the progress state when the dialog closes; result and
                                // ad-show callbacks do nothing.
                                ProgressState.hideProgress(MainActivityV2.this);
                            }

                            @Override
                            public void onResult(int retCode, String retString) {
                            }

                            @Override
                            public void onAdShow() {
                            }
                        },
                        null);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the pending update check and id-card callbacks before the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        Reporter.flush();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so analytics can time each visit.
        MobclickAgent.onPause(this);
    }
}
