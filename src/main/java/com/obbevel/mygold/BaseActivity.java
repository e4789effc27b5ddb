/*
 * Base activity that records lifecycle and touch telemetry, turns bus events into dialogs, ads,
 * rewards and WeChat login, and runs single runtime permission requests. Every lifecycle callback
 * and `dispatchTouchEvent` go through `report`, which tags each record with this class name,
 * `referrer` and `startTime`. The `@Subscribe` handlers take sticky events and act only in the
 * activity that is showing on top, or in the next-to-last tracked activity when the event has
 * `fromTop` set. Login follows a fixed cycle: `loginWithWechatSilent` sets `wechatLoginPending`,
 * and the `LoginResultEvent` handler clears it, then shows the result and calls the
 * `onLoginResult` hook. A permission request keeps one pending callback and one overlay view,
 * which `onRequestPermissionsResult` later settles.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.chat.WithdrawOkDialog;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.login.LoginDialog;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.permission.RequestPermissionModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.obbevel.xiaoxiao.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import common.app.core.ResultCallback;
import com.obbevel.mygold.ad.AdLoader;
import common.app.core.dialog.IdCardDialog;
import common.app.core.event.AuthFailedEvent;
import common.app.core.event.ClientMessageEvent;
import common.app.core.event.LoginResultEvent;
import common.app.core.event.RequireLoginEvent;
import com.obbevel.mygold.event.RewardActionEvent;
import common.app.core.event.WithdrawEvent;
import common.app.core.notify.AdFloatingMessage;
import com.obbevel.mygold.withdraw.DialogStatusHelper;
import com.obbevel.mygold.withdraw.ProgressState;
import common.app.core.util.ActivityTracker;
import common.app.core.util.ApiCallback;
import common.app.core.util.AppConfig;
import com.app.core.util.AppUtils;
import common.app.core.util.DialogUtils;
import com.obbevel.mygold.base.EventBusHelper;
import common.app.core.util.ServiceFactory;
import common.app.core.util.StatusBarUtils;
import com.obbevel.mygold.utils.TimeUtils;
import shared.app.core.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {
    /**
     * Weak references to every live instance of this class. `onCreate` adds an entry and
     * `onDestroy` removes the first entry that points to the same instance. The list is static, so
     * all subclasses share it.
     */
    public static ArrayList<WeakReference<Activity>> activityStack=new ArrayList<>();
    /**
     * True between `onResume` and `onStop`, not `onPause`. A paused but still visible activity
     * therefore still counts as resumed in `isTopShowing`.
     */
    public boolean isResumed;
    /**
     * Static time of the most recent ACTION_UP seen by any instance, taken from `TimeUtils.now()`.
     */
    public static long lastTouchTime=0;
    /**
     * Static cache keyed by input device name. A device's JSON is built and sent only the first
     * time its name is seen; later touch reports for that device send an empty string instead.
     */
    public static Map<String, String> deviceInfoCache=new LinkedHashMap<>();

    public static long getLastTouchTime() {
        return lastTouchTime;
    }

    /**
     * Start of the current visible period. It is set when the object is built and set again in
     * every `onStart`, so later reports measure from the latest start.
     */
    public long startTime= TimeUtils.now();
    /**
     * Simple class name of the activity that launched this one, read in `onCreate` from the
     * "refer" extra that `startActivity` adds. It becomes null when the extra is absent.
     */
    public String referrer="";
    /**
     * Read only in `onCreate`. A subclass must change it before `super.onCreate` runs to skip the
     * status bar setup.
     */
    public boolean statusBarEnabled=true;
    public boolean pendingFlag=false;
    /**
     * Set when a WeChat auth request is started and cleared when any `LoginResultEvent` arrives,
     * whether it succeeded or failed.
     */
    public boolean wechatLoginPending=false;

    /**
     * Request code shared by `requestOnePermission` and `onRequestPermissionsResult`. Results that
     * carry any other code are ignored.
     */
    public int permissionRequestCode=1;
    /**
     * Overlay explaining a permission request. It is inflated once, then reused, and hidden when
     * the result arrives.
     */
    public View permissionView;
    /**
     * Only one request can be pending at a time. A second `requestOnePermission` call replaces
     * this callback before the first result comes back.
     */
    public ResultCallback<Boolean> permissionCallback;
    public LoginDialog loginDialog;
    public String requestPermissionKey="key_request_permission";
    /**
     * One sampled touch point, scaled to fit the compact binary record built on ACTION_UP.
     */
    public static final class TouchRecord
    {
        public int touchTime;
        public float touchX;
        public float touchY;
        public float touchSize;
        public float touchPressure;
    }
    /**
     * Created with the activity on the main thread, so delayed client messages run on the UI
     * thread.
     */
    public final Handler handler=new Handler();

    /**
     * Touch samples collected since the last ACTION_UP, oldest first.
     */
    public LinkedList<TouchRecord> touchRecords=new LinkedList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Decor view size used to turn pixel coordinates into fractions of the window. For
        // example, x = 540 on a 1080-wide window gives 540 / 1080 * 65535 ≈ 32767.
        float w=getWindow().getDecorView().getWidth();
        float h=getWindow().getDecorView().getHeight();

        // Batched MOVE events carry earlier samples. Each one is recorded before the current
        // sample so that the buffer stays in time order.
        for (int i=0; i<ev.getHistorySize(); i++) {
            TouchRecord r=new TouchRecord();
            // Milliseconds since ACTION_DOWN. For example, a down at 1000 and a sample at 1250
            // give 250.
            r.touchTime=(int)(ev.getHistoricalEventTime(i)-ev.getDownTime());
            // Size and pressure are scaled from about 0..1 up to 0..255 so each fits in one byte.
            // For example, a size of 0.5 gives 127.5, which is written as 127.
            r.touchSize=ev.getHistoricalSize(i)*255.0f;
            r.touchX=ev.getHistoricalX(i)/w*65535.0f;
            r.touchY=ev.getHistoricalY(i)/h*65535.0f;
            r.touchPressure =ev.getHistoricalPressure(i)*255.0f;
            touchRecords.addLast(r);
            // The buffer is capped at 200 entries while historical samples are added, and the
            // oldest entry is dropped first.
            if (touchRecords.size()>200) {
                touchRecords.removeFirst();
            }
        }

        TouchRecord r=new TouchRecord();
        r.touchTime=(int)(ev.getEventTime()-ev.getDownTime());
        r.touchSize=ev.getSize()*255.0f;
        r.touchX=ev.getX()/w*65535.0f;
        r.touchY=ev.getY()/h*65535.0f;
        r.touchPressure =ev.getPressure()*255.0f;
        // Some devices report zero pressure, so the size value takes its place.
        if (r.touchPressure==0.0f) {
            r.touchPressure =r.touchSize;
        }
        touchRecords.addLast(r);

        // A finished gesture is packed and reported. The buffer is then cleared so that the next
        // gesture starts empty.
        if (ev.getAction()==MotionEvent.ACTION_UP) {
            lastTouchTime=TimeUtils.now();
            ByteArrayDataOutput writer= ByteStreams.newDataOutput();
            // A leading byte of 8, followed by 8 bytes per sample: time, x and y as 16-bit values,
            // then size and pressure as one byte each. `writeShort` keeps only the low 16 bits of
            // its argument. For example, 10 samples make 81 bytes, which become 108 Base64
            // characters with no padding or line breaks.
            writer.writeByte(8);
            for (TouchRecord tr: touchRecords) {
                writer.writeShort(tr.touchTime);
                writer.writeShort((short)tr.touchX);
                writer.writeShort((short)tr.touchY);
                writer.writeByte((byte)tr.touchSize);
                writer.writeByte((byte)tr.touchPressure);
            }
            String data=Base64.encodeToString(writer.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
            touchRecords.clear();
            // Whether any accessibility service is enabled is sent with the gesture. It is false
            // if the manager is unavailable.
            AccessibilityManager am=(AccessibilityManager)getSystemService(ACCESSIBILITY_SERVICE);
            boolean acsEnabled=false;
            if (am!=null) {
                acsEnabled=am.isEnabled();
            }
            String device="";
            if (ev.getDevice()!=null) {
                // A null key is a valid `LinkedHashMap` key, so a device with a null name is still
                // cached once.
                if (deviceInfoCache.get(ev.getDevice().getName())==null) {
                    device=new Gson().toJson(ev.getDevice());
                    deviceInfoCache.put(ev.getDevice().getName(), device);
                }
            }
            // `ImmutableMap.of` rejects null values. Every value here is built as a non-null
            // string.
            report("touch","up", ImmutableMap.of("data",data, "deviceId",Integer.toString(ev.getDeviceId()), "acsEnabled",Boolean.toString(acsEnabled), "device",device));
        }

        // Touch events reported with device id 0 are not delivered
        boolean isTouchAction=(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_DOWN||ev.getAction()==MotionEvent.ACTION_MOVE);
        // The report above has already run, so a gesture that is dropped here is still recorded
        // before it is consumed without reaching the views.
        if (isTouchAction&&ev.getDeviceId()==0) {
            com.orhanobut.logger.Logger.i("DropAcsEvent: "+ev.toString());
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every telemetry call goes through this method. `extra` may be null, as in the lifecycle
     * reports.
     */
    public void report(String action, String stage, Map<String, String> extra) {
        Reporter.report(getClass().getName(), referrer, startTime, TimeUtils.now(), action, stage, extra);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        report("restart", "", null);
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed=true;
        report("resume", "", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        report("pause", "", null);
    }
    @Override
    public void onStop() {
        // The stop record is reported before `flush`, so it goes out in the same batch.
        // `isResumed` is cleared before the superclass stops the activity.
        report("stop", "", null);
        Reporter.flush();
        isResumed=false;
        super.onStop();
    }

    public boolean isTopShowing() {
        // True only for a resumed activity that is neither finishing nor destroyed. The bus
        // handlers use it to act in just one visible screen.
        return isResumed && !isDestroyed() && !isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        report("onCreate", "", null);
        // Failures while reading the launching intent are ignored, and `referrer` keeps its
        // current value.
        try {
            referrer=getIntent().getStringExtra("refer");
        } catch (Exception e) {
        }
        activityStack.add(new WeakReference<>(this));

        final AppConfig config = new AppConfig.Builder().build();
        // The status bar is styled only when the config is enabled and the subclass has not turned
        // it off. Dark mode makes the bar transparent with the config colour; otherwise a light
        // bar is set only when `transparent` is on.
        if (config.enabled && statusBarEnabled) {
            StatusBarUtils.init(this);
            StatusBarUtils.setMode(this, config.lightText);
            if (config.darkMode) {
                StatusBarUtils.setTransparent(this, true);
                StatusBarUtils.setColor(this, config.color);
            } else {
                if (config.transparent) {
                    StatusBarUtils.setLightStatusBar(this, config.color);
                }
            }
            // On API 19 to 22 the translucent status flag is also added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public boolean requestPermissionThenInit() {
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from these activities tags the target with this simple class name, which
        // the target reads into `referrer`. Launches also run without a transition animation.
        intent.putExtra("refer", this.getClass().getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.startActivity(intent);
    }
    @Override
    public void onStart() {
        super.onStart();

        // Resetting the start time here means each report after a restart measures from the new
        // visible period, not from creation.
        startTime=TimeUtils.now();
        report("start", "", null);
        // Registration here is paired with `unregister` in `onDestroy`, not `onStop`.
        EventBusHelper.register(this);
    }

    public void requestReward(String action, String extra) {
        // The outcome decides what is shown. An HTTP error, an empty body or a network failure
        // each show a network toast on this activity. A nonzero `error` shows the server message,
        // if there is one, on the current top activity. Otherwise the reward dialog is shown
        // there.
        ServiceFactory.getInstance().create(ChatsServiceBackend.class).getReward(action, extra).enqueue(new ApiCallback<ChatsServiceBackend.GetRewardRes>(this) {
            @Override
            public void onResponse(Call<ChatsServiceBackend.GetRewardRes> call, Response<ChatsServiceBackend.GetRewardRes> response) {
                if (!response.isSuccessful() || response.body()==null) {
                    ToastUtils.show(BaseActivity.this, "网络异常，请稍后再试");
                    return;
                }

                ChatsServiceBackend.GetRewardRes res=response.body();
                // The result dialog uses whichever activity is on top when the response arrives,
                // which may not be the one that made the request. If there is none, nothing is
                // shown.
                Activity activity= ActivityTracker.getInstance().getTopActivity();
                if (activity==null) {
                    return;
                }
                if (res.error!=0) {
                    if (!Strings.isNullOrEmpty(res.message)) {
                        MessageDialog.show(activity, "提示", response.body().message, "确定");
                    }
                    return;
                }
                DialogUtils.showReward(activity, res);
            }
            @Override
            public void onFailure(Call<ChatsServiceBackend.GetRewardRes> call, Throwable t) {
                ToastUtils.show(BaseActivity.this, "网络异常，请稍后再试");
            }
        });
    }
    /**
     * Reports the confirmation, then forwards the config's own action and parameters as a new
     * `RewardActionEvent` when `action` is set.
     */
    private boolean onConfirmOk(RewardActionEvent event, ChatsServiceBackend.ConfirmDialogConfig config, BaseDialog dialog, View view) {
        report("OnOk", "confirm", ImmutableMap.of("data", "" + event.getParam0()));
        if (!Strings.isNullOrEmpty(config.action)) {
            EventBus.getDefault().post(new RewardActionEvent(config.action, config.param0, config.param1));
        }
        return false;
    }

    private boolean onConfirmCancel(RewardActionEvent event, BaseDialog dialog, View view) {
        report("OnCancel", "confirm", ImmutableMap.of("data", "" + event.getParam0()));
        return false;
    }

    /**
     * The dialog is built and shown here, and a successful check hands a new `WithdrawEvent` to the
     * default EventBus.
     */
    public void showIdCardDialog() {
        IdCardDialog dialog=new IdCardDialog(this);
        dialog.setOnSuccess(new IdCardDialog.SuccessCallback() {
            @Override
            public void success() {
                EventBus.getDefault().post(new WithdrawEvent());
            }
        });
        new XPopup.Builder(this).asCustom(dialog).show();
    }

    @Subscribe(sticky = true, threadMode= ThreadMode.MAIN)
    public void gotoPageWhenTop(RewardActionEvent event) {
        // `fromTop` events are handled only by the activity just below the newest entry in the
        // tracker's list. Other events are handled only by the resumed, non-finishing activity.
        if (event.fromTop) {
            List<Activity> activities = ActivityTracker.getInstance().getActivities();
            if (activities.size() < 2 || activities.get(activities.size() - 2) != this) {
                return;
            }
        } else {
            if (!isTopShowing()) {
                return;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);

        // Both parameters are turned into strings through concatenation, so a null parameter is
        // reported as "null".
        report(event.getAction(), "gotoPageWhenTop", ImmutableMap.of("param0", event.getParam0() +"", "param1", event.getParam1() +""));
        // The action name chooses one flow. For "login", a null `param0` falls back to the default
        // login; otherwise `param0` is passed as tips with an empty state.
        if ("login".equals(event.getAction())) {
            if (event.getParam0() == null) {
                loginWithWechat();
            } else {
                loginWithWechat((String)(event.getParam0()), "");
            }
        } else if ("intstAd".equals(event.getAction())) {
            // `param1` is the first string argument and `param0` the second. The listener ignores
            // every outcome.
            AdLoader.show(this, (String)event.getParam1(), (String)event.getParam0(), new AdLoader.AdListener() {
                @Override
                public void onFinish(boolean success) {

                }

                @Override
                public void onError(String message) {

                }

                @Override
                public void onClose() {

                }
            });
        } else if ("getreward".equals(event.getAction())) {
            requestReward((String)event.getParam0(), "");
        } else if ("idcard".equals(event.getAction())) {
            showIdCardDialog();
        } else if ("confirm".equals(event.getAction())) {
            // `param0` must be a JSON string for `ConfirmDialogConfig`. Its title, description,
            // button and cancel texts are rendered as HTML.
            ChatsServiceBackend.ConfirmDialogConfig config=new Gson().fromJson((String)event.getParam0(), ChatsServiceBackend.ConfirmDialogConfig.class);
            MessageDialog.show(this, Html.fromHtml(config.title), Html.fromHtml(config.desc), Html.fromHtml(config.button), Html.fromHtml(config.cancel))
                    .setOnOkButtonClickListener((dialog, view) -> {
                        return onConfirmOk(event, config, dialog, view);
                    }).setOnCancelButtonClickListener((dialog, view) -> {
                        return onConfirmCancel(event, dialog, view);
                    }).setMessageTextInfo(new TextInfo().setBold(false).setGravity(Gravity.CENTER))
                    .setButtonTextInfo(new TextInfo().setBold(false) .setFontColor(Color.rgb(0x80,0x80,0x80)))
                    .setButtonPositiveTextInfo(new TextInfo().setBold(false) .setFontColor(getResources().getColor(R.color.main_color)));
        } else if ("withdrawDlg".equals(event.getAction())) {
            // The dialog opens on the current top activity. Its callback hands a new
            // `WithdrawEvent` to the default EventBus.
            WithdrawOkDialog.show(ActivityTracker.getInstance().getTopActivity(), event.getParam0()+"", new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new WithdrawEvent());
                }
            });
        } else if ("redpacket".equals(event.getAction())) {
            // `param0` is passed as a string. When the red packet dialog closes, `ProgressState`
            // is told using the activity that is on top at that moment.
            RedpackDialog.fetchAndShow(ActivityTracker.getInstance().getTopActivity(), (String)event.getParam0(), new RedpackDialog.RedpackCallback() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onClose() {
                    ProgressState.hideProgress(ActivityTracker.getInstance().getTopActivity());
                }

                @Override
                public void onResult(int redpackResult, String message) {
                }
            }, null);
        }
    }
    @Subscribe(sticky = true, threadMode= ThreadMode.MAIN)
    public void onClientMessage(ClientMessageEvent event) {
        // Only the visible top activity shows client messages. Any other instance returns at once.
        if (!isTopShowing()) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        // A delay of 0 shows the message at once. Any other value is treated as milliseconds on
        // the main-thread handler.
        if (event.delay == 0) {
            showFloatingMessage(event);
        } else {
            handler.postDelayed(() -> {
                showClientMessage(event);
            }, event.delay);
        }
    }

    private void showClientMessage(ClientMessageEvent event) {
        showFloatingMessage(event);
    }
    public final void showFloatingMessage(ClientMessageEvent event) {
        // A delayed message can arrive after the activity is closing, so nothing is shown in that
        // case.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // `type` chooses the icon and popup state: 0 is the coin icon, 1 is the red packet icon, 2
        // is the message icon and 3 is the payment icon. Any other type keeps the message icon and
        // changes no popup state.
        int drawable= R.mipmap.msg_icon;
        if (event.type==0) {
            drawable= R.mipmap.common_ic_coin_popup;
            DialogStatusHelper.showCoinPopup(this);
        } else if (event.type==1) {
            //红包消息
            drawable= R.mipmap.red_packet_small;
            DialogStatusHelper.showRedPacketPopup(this);
        } else if (event.type==2) {
            DialogStatusHelper.showMessagePopup(this);
            drawable= R.mipmap.msg_icon;
        } else if (event.type==3) {
            drawable = R.mipmap.wxpay;
            DialogStatusHelper.showMessagePopup(this);
        }

        // The "ad" channel and every other channel show the message with `AdFloatingMessage`. In
        // both cases a click forwards the message's action and parameters as a
        // `RewardActionEvent`.
        if ("ad".equals(AppUtils.getChannel(this))) {
            AdFloatingMessage.windowType = AdFloatingMessage.WindowType.FLOATING_WINDOW;
            AdFloatingMessage.show(this, event.title,event.message,drawable, DialogSettings.STYLE.STYLE_IOS, AdFloatingMessage.DisplayDuration.LONG)
                    .setClickListener(new OnNotificationClickListener() {
                        @Override
                        public void onClick() {
                            EventBus.getDefault().post(new RewardActionEvent(event.action,event.param0,event.param1));
                        }
                    });
        } else {
            AdFloatingMessage.windowType = AdFloatingMessage.WindowType.FLOATING_WINDOW;
            AdFloatingMessage.show(this, event.title, event.message, drawable, DialogSettings.STYLE.STYLE_IOS, AdFloatingMessage.DisplayDuration.LONG)
                    .setClickListener(new OnNotificationClickListener() {
                        @Override
                        public void onClick() {
                            EventBus.getDefault().post(new RewardActionEvent(event.action, event.param0, event.param1));
                        }
                    });
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onAuthFailedEvent(AuthFailedEvent event) {
    }

    /**
     * Chosen from the account conflict dialog: a forced re-login is flagged on `AppServer` before
     * the silent WeChat login starts again.
     */
    private boolean onConflictConfirm(BaseDialog dialog, View view) {
        AppServer.forceRelogin=true;
        loginWithWechatSilent();
        return false;
    }


    /**
     * The login dialog's tag and option are not used. The state passed when the dialog opened is
     * what goes into the silent WeChat login.
     */
    private void loginFromDialog(String state, String tag, int which) {
        loginWithWechatSilent(state);
    }

    public void loginWithWechat() {
        loginWithWechat("", "");
    }
    public void loginWithWechatSilent() {
        loginWithWechatSilent("");
    }

    /**
     * Fills the dialog title and button from the server config, then opens the dialog.
     */
    public void loginWithWechat(String tips, String state) {
        AppServerBackend.Config config = AppServer.getConfig(this);

        loginWithWechat(config.loginTitle, config.loginButton, tips, state);
    }

    public void loginWithWechatSilent(String state) {
        // The auth request goes straight to WeChat without a dialog. `wechatLoginPending` is set
        // first, and the splash ad is turned off so that returning from WeChat is not interrupted.
        ToastUtils.show(this, "正在登录，请稍候...");
        report("loginWechat", "starting", null);
        wechatLoginPending=true;
        Application.get().disableSplashAd();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is attached only when it is non-empty, so an empty state leaves the request's
        // state unset.
        if (!TextUtils.isEmpty(state)) {
            req.state=state;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);

        // `sendReq` returns false when WeChat cannot be opened. That case is reported as
        // "noinstall" and a toast asks the user to install WeChat.
        if (!api.sendReq(req)) {
            report("loginWechat", "noinstall", null);
            ToastUtils.show(this, "无法打开微信，请先安装微信");
        } else {
            report("loginWechat", "sendReq", null);
        }
    }

    public void loginWithWechat(String title, String button, String tips, String state) {
        AppServerBackend.Config config = AppServer.getConfig(this);
        // An empty tips value is replaced with the config's login style turned into a string.
        if (TextUtils.isEmpty(tips)) {
            tips="" + config.loginStyle;
        }

        // The dialog is attached to the current top activity, not necessarily this one. With no
        // top activity, nothing happens.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        loginDialog = new LoginDialog(activity);
        // Choosing to log in in the dialog starts the silent login with this call's state. The
        // second callback hands a `LoginDialogEvent(true)` to the default EventBus.
        loginDialog.setLoginListener((tag,which)->{
            loginFromDialog(state,tag,which);
        }, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoginDialogEvent(true));
            }
        });

        XPopup.Builder builder = new XPopup.Builder(activity);
        builder.isRequestFocus(true).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(loginDialog)
                .show();

    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        // Removes only the first entry that points to this instance, and the loop stops straight
        // after the removal.
        for (WeakReference<Activity> activity : activityStack)
        {
            if (activity.get() == this)
            {
                activityStack.remove(activity);
                break;
            }
        }
        super.onDestroy();
        // This runs after the superclass has destroyed the activity, so it is the last record for
        // this instance.
        report("onDestroy", "", null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginResultEvent event) {

        // Every instance that receives the result clears the pending flag.
        EventBus.getDefault().removeStickyEvent(event);

        wechatLoginPending=false;

        if (event.isSuccess()) {
            // The new-user flag is stored as 1 or 0 in multi-process MMKV, so other processes can
            // read it.
            MMKV mmkv=MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
            mmkv.putInt("isNew", event.response.isNew?1:0).commit();
            // With a message and a non-zero `rmb`, a new-user dialog shows "+" plus the amount.
            // Its collect button also sends a `RewardActionEvent` for "withdraw". With a message
            // but no amount, only the visible activity shows a success toast. With no message,
            // nothing is shown, but `onLoginResult` still runs.
            if (!Strings.isNullOrEmpty(event.response.message)) {
                if (!Strings.isNullOrEmpty(event.response.rmb) && !"0".equals(event.response.rmb)) {
                    //显示新用户领金币
                    CustomDialog.show(this, R.layout.dialog_new_login_res, new CustomDialog.OnBindView() {
                        @Override
                        public void onBind(CustomDialog dialog, View view) {
                            ((TextView)view.findViewById(R.id.tv_coin)).setText("+"+event.response.rmb);
                            ((TextView)view.findViewById(com.kwad.sdk.R.id.message)).setText(event.response.message);
                            view.findViewById(R.id.close).setOnClickListener(new ui.click.ClickCallback() {
                                @Override
                                public void onClicked(View view) {
                                    dialog.doDismiss();
                                }
                            });
                            view.findViewById(R.id.coin_get).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.doDismiss();
                                    EventBus.getDefault().post(new RewardActionEvent("withdraw"));
                                }
                            });
                        }
                    });

                } else {
                    if (isTopShowing()) {
                        ToastUtils.show(this, "登录成功");
                    }
                }
            }
            onLoginResult(event);
        } else {
            // An error of "conflict" opens a dialog that can switch accounts through
            // `onConflictConfirm`. Any other failure shows its message only when both the response
            // and the message are non-null.
            if (event.response!=null&&"conflict".equals(event.response.error)) {
                MessageDialog.show(this, "注意", event.response.message, "确定切换帐号", "取消")
                        .setOnOkButtonClickListener((dialog, which)->{
                            return onConflictConfirm(dialog, which);
                        }).setOnCancelButtonClickListener((dialog, which) -> {
                            return false;
                        });
            } else {
                if (event.response != null) {
                    String message=event.response.message;
                    if (message != null) {
                        MessageDialog.show(this, "登录失败", message, "确定");
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void requireLogin(RequireLoginEvent event) {
        // The same targeting rule as `gotoPageWhenTop`: the next-to-last tracked activity for
        // `fromTop` events, otherwise the visible top activity.
        if (event.fromTop) {
            List<Activity> activities = ActivityTracker.getInstance().getActivities();
            if (activities.size() < 2 || activities.get(activities.size() - 2) != this) {
                return;
            }
        } else {
            if (!isTopShowing()) {
                return;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
        // A silent event skips the dialog. Otherwise an empty title or button in the event falls
        // back to the server config.
        if (event.silent) {
            loginWithWechatSilent(event.state);
        } else {
            AppServerBackend.Config config = AppServer.getConfig(this);
            loginWithWechat(Strings.isNullOrEmpty(event.title) ? config.loginTitle : event.title,
                    Strings.isNullOrEmpty(event.button) ? config.loginButton : event.button,
                    event.tips, event.state);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        // The overlay is hidden whenever a result arrives with our request code. The callback then
        // gets only the first permission's outcome, and an empty result array leaves it uncalled.
        if (requestCode == permissionRequestCode) {
            if (permissionView != null) {
                permissionView.setVisibility(View.GONE);
            }
            if (grantResults != null) {
                if (grantResults.length > 0) {
                    if (permissionCallback != null) {
                        permissionCallback.onActivityResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    }
                }

            }
        }
    }

    /**
     * Hook for subclasses, called after a successful login has been shown.
     */
    public void onLoginResult(LoginResultEvent event) {

    }

    public void requestOnePermission(RequestPermissionModel requestPermissionModel, ResultCallback<Boolean> callBack) {
        // 单个权限申请
        if (requestPermissionModel == null || TextUtils.isEmpty(requestPermissionModel.permissionName)) {
            return;
        }
        //6.0以上动态申请，判断权限是否已经授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(requestPermissionModel.permissionName) != PackageManager.PERMISSION_GRANTED) {
            //展示权限申请蒙层
            showPermissionTip(requestPermissionModel);
            if (permissionCallback != null) {
                permissionCallback = null;
            }
            permissionCallback = new ResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean granted) {
                    if (callBack != null) {
                        callBack.onActivityResult(granted);
                    }
                }
            };
            // The request carries the shared request code, and the answer comes back through
            // `onRequestPermissionsResult`. Below API 23, or when the permission is already
            // granted, `callBack` gets true at once and no overlay is shown.
            requestPermissions(new String[]{requestPermissionModel.permissionName}, permissionRequestCode);
        } else {
            if (callBack != null) {
                callBack.onActivityResult(true);
            }
        }
    }

    public final void showPermissionTip(RequestPermissionModel requestPermissionModel) {
        if (permissionView == null) {
            permissionView = LayoutInflater.from(this).inflate(R.layout.permission_tpis, null);
        }
        ViewGroup parent = null;
        // The overlay is added to the decor view only while it has no parent, filling the window.
        // Later calls reuse it and just update its contents.
        if (permissionView.getParent() == null) {
            parent = (ViewGroup) this.getWindow().getDecorView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(permissionView, layoutParams);
        }
        LoadImageView permissionIcon = permissionView.findViewById(R.id.img_1);
        TextView titleText = permissionView.findViewById(R.id.tv_1_1);
        TextView descText = permissionView.findViewById(R.id.tv_1_2);

        permissionIcon.setImage(requestPermissionModel.imageResourceId);
        // The title and description are rendered as HTML, which lets the storage and phone texts
        // mark the permission name in red.
        titleText.setText(Html.fromHtml(requestPermissionModel.permissionTipsTitle));
        descText.setText(Html.fromHtml(requestPermissionModel.permissionTipsDesc));
        permissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns explanation text and an icon for four known permissions, and null for any other key.
     * A null key throws `NullPointerException` when the switch reads it.
     */
    public RequestPermissionModel getRequestPermissionModel(String permissionKey) {
        switch (permissionKey) {
            // 文件读写权限说明
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return new RequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, "权限使用说明"
                        , "为了能够正常保存图片、视频以及缓存数据到手机上，我们需要向系统申请<font color='red'>写入外部存储卡</font>权限"
                        , R.mipmap.icon_permission_file);
            // 日历权限说明
            case Manifest.permission.WRITE_CALENDAR:
                return new RequestPermissionModel(Manifest.permission.WRITE_CALENDAR, "日历权限使用说明"
                        , "提醒获得更多金币", R.mipmap.icon_permission_calendar);
            // 电话权限说明
            case Manifest.permission.READ_PHONE_STATE:
                return new RequestPermissionModel(Manifest.permission.READ_PHONE_STATE, "权限使用说明"
                        , "为了能够获得设备信息，以便保障你帐号的资金安全，以及记录您的任务完成状态，我们需要向系统申请<font color='red'>读取手机状态</font>权限"
                        , R.mipmap.icon_permission_phone);
            // 位置权限说明
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return new RequestPermissionModel(Manifest.permission.ACCESS_FINE_LOCATION, "位置权限使用说明"
                        , "丰富信息推荐维度", R.mipmap.icon_permission_location);

        }
        return null;
    }
}
