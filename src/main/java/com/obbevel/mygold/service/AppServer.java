/*
 * Keeps app-wide state in static members: the Application, the server config, and the auth token,
 * uid and push flag, which are stored in multi-process MMKV. setApp must run first, since most
 * methods read app. initConfig starts the config request once, caches and persists the result,
 * sets up the ad SDKs, and then calls postConfigMessage. That call posts a ConfigEvent only once,
 * even when the request times out. getConfig and getConfigImpl serve the cached config, then the
 * stored JSON, then built-in defaults.
 */
package com.obbevel.mygold.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;

import com.app.core.event.ConfigEvent;
import common.app.core.util.ServiceFactory;
import com.base.app.util.DeviceUtils;
import com.app.core.utils.PrefUtils;
import com.obbevel.mygold.utils.TimeUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.base.EventBusHelper;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import common.app.core.event.LoginResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppServer {
    /**
     * Read directly or through getApp by the package checks, token lookup and postConfigMessage,
     * so it throws a NullPointerException until setApp has run.
     */
    private static Application app;

    public static Application getApp() {
        return app;
    }

    public static void setApp(Application app) {
        AppServer.app = app;
    }

    private static String kouLingKey;

    /**
     * isNogoldVersion and isTinyVersion compare against the same package name, so they always
     * return the same result.
     */
    public static boolean isNogoldVersion() {
        return app.getPackageName().equals("com.obbevel.mygold.tiny");
    }
    public static boolean isDuoBaoQunVersion() {
        return app.getPackageName().equals("com.obbevel.duobao");
    }

    public static boolean isTinyVersion() {
        return app.getPackageName().equals("com.obbevel.mygold.tiny");
    }

    public static boolean isDuoduoVersion() {
        return false;
    }

    /**
     * Wraps getConfigImpl and forces silentDownload to false once privacy_showed is 1. This
     * changes the shared cached object, so later getConfigImpl callers see the change too.
     */
    public static AppServerBackend.Config getConfig(Context context) {
        AppServerBackend.Config config = getConfigImpl(context);
        if (config != null) {
            MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
            int showedPrivacy = kv.getInt("privacy_showed", 0);
            if (showedPrivacy == 1) {
                config.silentDownload = false;
            }
        }
        return config;
    }
    /**
     * Hashes the IMEI with md5, then RSA-encrypts the IMEI, its hash and the Android ID with the
     * embedded public key. Each value is Base64-encoded by encryptData and then URI-escaped, since
     * Base64.DEFAULT output contains '+', '/' and line breaks.
     */
    public static String getBaiduCpuWebUrl(Context context, String url) {
        String imei = DeviceUtils.getImei(context);
        String imeiMd5 = AppServer.md5(imei);
        String androidId = DeviceUtils.getAndroidId(context);
        try {
            String publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvz5XO+wDhxUaIDOtrp72\n" +
                    "fUeIfTYXUSkZXNbA0REQzFGXPFqeMvKEOacgixdfeb/1jWif6dE2pzX1kwMAaOCe\n" +
                    "nIjP9MSw8ZRgR3bZmRq8IuiBPDLI68tFDE6jpA8WjTlcaSkBy06iPtPckAT3LQiP\n" +
                    "FQroz4Dsoxnrw1QFO82QyWoFfUhGZjj895BQSjfjJjZajOoEY6GBtcRmI30XlVUw\n" +
                    "MJT9JAqf8GjyvoOMDR3Tjp226UepBIF/NhJKMrW3M5a0SHWo6r+KiAuG6pSVCHPX\n" +
                    "dP6MaQ/6W2W62wxRqrf24hi407qyKOu4MiEAPbEP3UjdIV3AW1nADjUzg2nxSjRF\n" +
                    "KQIDAQAB\n";
            PublicKey publicKey = loadPublicKey(publicKeyStr);
            imei = Uri.encode(encryptData(imei.getBytes(), publicKey));
            imeiMd5 = Uri.encode(encryptData(imeiMd5.getBytes(), publicKey));
            androidId = Uri.encode(encryptData(androidId.getBytes(), publicKey));
        } catch (GeneralSecurityException ignored) {
        }

        // Each parameter starts with '&', so url must already contain a query string.
        return url + "&im=" + imei +"&imMd5=" + imeiMd5 +"&aid=" + androidId;
    }
    /**
     * Returns the static cache when it is set. Otherwise it parses the JSON that initConfig stored
     * under configKey. If there is none, or it is malformed, it builds defaults. Either result is
     * assigned to config, so later calls return the same instance.
     */
    public static AppServerBackend.Config getConfigImpl(Context context) {
        if (config != null) {
            return config;
        }

        String json = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString(configKey, null);
        if (json != null) {
            try {

                // A JsonSyntaxException falls through to the defaults below rather than reaching
                // the caller.
                config = new Gson().fromJson(json, AppServerBackend.Config.class);
                return config;
            } catch (JsonSyntaxException ignored) {

            }
        }

        // Defaults used before any config has been fetched; the uid stays "0" here, while a
        // fetched "0" is turned into an empty string.
        config = new AppServerBackend.Config();
        config.uid = "0";
        config.feedAdIntervalCount = 4;
        config.feedAdIntervalTime = 60;
        config.ttSplashAd = "";
        config.pushid = "";
        config.mRewardAd = "YOUR_REWARD_AD_ID";
        config.toponMap = new HashMap<>();
        config.toponMap.put("days", "0");
        config.toponMap.put("enableGdt", "1");

        return config;
    }

    /**
     * Counts as logged in whenever either token store holds a non-empty token.
     */
    public static boolean hasBaseLogged() {
        return !Strings.isNullOrEmpty(getToken());
    }

    /**
     * MMKV is checked first; PrefUtils is the fallback, for a token that only that store holds.
     */
    public static String getToken() {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        String ret = kv.getString("auth_token", "");
        if (Strings.isNullOrEmpty(ret)) {
            ret = PrefUtils.getString(getApp().getApplicationContext(), "auth_token", "");
        }
        return ret;
    }

    /**
     * Writes both stores so that getToken finds the token whichever one it reads.
     */
    public static void setToken(String token) {
        PrefUtils.putString(getApp().getApplicationContext(), "auth_token", token);
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        kv.putString("auth_token", token).commit();
    }

    public static String getUid() {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        return kv.getString("auth_uid", "");
    }

    public static void setUid(String uid) {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        kv.putString("auth_uid", uid).commit();
    }    public static boolean getPush() {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        return kv.getBoolean("auth_push", false);
    }

    public static void setPush(boolean push) {
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        kv.putBoolean("auth_push", push).commit();
    }

    private LinkedList<Runnable> waitingList = new LinkedList<>();

    public static final String configKey = "appConfig27com.obbevel.xiaoxiao";
    private static AppServerBackend.Config config;
    public static boolean forceRelogin;
    public static boolean handled;
    public static boolean initCalled = false;
    /**
     * Must be called on a thread with a Looper, because new Handler() binds to the current thread.
     * initCalled makes repeat calls no-ops. The 5000 ms timer and the response callbacks all call
     * postConfigMessage, and whichever runs first wins. If the timer fires first, listeners get
     * the cached or default config, and the later fetched config posts no second event.
     */
    public static void initConfig() {

        if (initCalled) {
            return;
        }

        initCalled = true;

        // 超时后也发出配置消息，handled 保证只处理一次
        (new Handler()).postDelayed(AppServer::postConfigMessage, 5000);

        ServiceFactory.getInstance().create(AppServerBackend.class).getConfig().enqueue(new Callback<AppServerBackend.Config>() {
            @Override
            public void onResponse(Call<AppServerBackend.Config> call, Response<AppServerBackend.Config> response) {
                if (response.isSuccessful()) {
                    config = response.body();
                    // A uid of "0" becomes an empty string before it is passed to setUid and
                    // persisted.
                    if ("0".equals(config.uid)) {
                        config.uid = "";
                    }
                    if (!Strings.isNullOrEmpty(response.body().wxOpenId)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("wxopenid" ,response.body().wxOpenId);
                        GlobalSetting.setExtraUserData(map);
                    }
                    setUid(config.uid);

                    MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                    // Persists the config, including the changed uid, so getConfigImpl can restore
                    // it in a later process before the network answers.
                    kv.putString(configKey, new Gson().toJson(config)).commit();

                    try {
                        // 每天更新一次 gttag
                        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                        // The tag is an eight-digit year-month-day string; it is rewritten only
                        // when the current day differs from the stored one.
                        String last = mmkv.getString("gttag", "");
                        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
                        String day = format.format(new Date());
                        if (!last.equals(day)) {
                            mmkv.putString("gttag" , day);
                        }
                    } catch (Exception ignored) {

                    }
                    // SDK setup runs only after a successful fetch, so chnInt and the other fields
                    // are already the server values.
                    GlobalSetting.setChannel(config.chnInt);
                    Application.get().initSDKs();
                } else {
                    Logger.e("initConfig failed %s", response.errorBody());
                }

                // Runs on success and on HTTP error alike, so waiting listeners are released even
                // when the body is unusable.
                postConfigMessage();
            }

            @Override
            public void onFailure(Call<AppServerBackend.Config> call, Throwable t) {
                Logger.e("initConfig failed %s", t.getMessage());

                postConfigMessage();
            }
        });

        // Result ignored in both callbacks; only the request itself matters.
        ServiceFactory.getInstance().create(AppServerBackend.class).getConfigIpv4().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }
    /**
     * Posts at most once per process. handled is set before any work, so a failure further down
     * will not be retried by the other caller.
     */
    public static void postConfigMessage() {
        if (!handled) {
            handled = true;
            // Takes the config through getConfig, so the privacy override on silentDownload
            // applies here too.
            AppServerBackend.Config config = AppServer.getConfig(AppServer.app);

            Reporter.report("Application", "", 0, TimeUtils.now(), "initConfig", "", ImmutableMap.of("config", new Gson().toJson(config)));

            Map<String, Object> toponMap = config.toponMap;

            MediationConfigUserInfoForSegment segment = new MediationConfigUserInfoForSegment();
            // Uses the uid when a token exists, otherwise the device id, so ad segmentation always
            // has a user key.
            segment.setUserId(AppServer.hasBaseLogged() ? AppServer.getUid() : DeviceUtils.getDeviceId(app.getApplicationContext()));
            segment.setChannel(config.channel);

            Map<String, String> map = new HashMap<>();
            if (getConfig(app.getApplicationContext()).mInfo != null) {
                map.putAll(getConfig(app.getApplicationContext()).mInfo);
            }
            // Put after putAll, so this value replaces any "ksbidding" entry that came from mInfo.
            map.put("ksbidding" ,"1");
            segment.setCustomInfos(map);
            // The segment is applied only if TTAdSdk finished initializing; otherwise it is built
            // and dropped.
            if(TTAdSdk.isInitSuccess()) {
                TTAdSdk.getMediationManager().setUserInfoForSegment(segment);
            }

            EventBus.getDefault().postSticky(new ConfigEvent());
        }
    }

    /**
     * Runs the callback at once when a token exists. Otherwise push adds it to the head of
     * waitingList, which the next successful LoginResultEvent runs.
     */
    public void waitLoginThen(Runnable callback) {
        if (hasBaseLogged()) {
            callback.run();
        } else {
            waitingList.push(callback);
            EventBusHelper.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(LoginResultEvent event) {
        if (event.isSuccess()) {
            EventBusHelper.unregister(this);
            handleWaitingList();
        }
    }

    private void handleWaitingList() {
        Runnable callback = waitingList.poll();

        while (callback != null) {
            callback.run();
            callback = waitingList.poll();
        }
    }

    public static boolean commentDialogShowing;
    public static void setCommentDialog(boolean show) {
        commentDialogShowing = show;
    }
    public static boolean isCommentDialogShowing() {
        return commentDialogShowing;
    }

    /**
     * Returns the asset text with its line breaks removed, because readLine drops them. For lines
     * "a" and "b" the result is "ab".
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = context.getAssets();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {

            String line;

            while ((line = reader.readLine()) != null) {

                stringBuilder.append(line);

            }

        } catch (IOException e) {

            // On an IOException the text read so far is returned, which is empty if the asset
            // could not be opened.
            e.printStackTrace();

        }

        return stringBuilder.toString();

    }


    /**
     * Turns each byte into two lowercase hex digits. The byte -1 masks to 255, giving "ff". The
     * byte 10 gives "a", which is padded to "0a". So 16 MD5 bytes always yield 32 characters.
     */
    private static String convertByteToHex(byte[] byteArray) {
        StringBuilder hexString = new StringBuilder();
        // 每个字节转成两位十六进制
        for (int i = 0; i < byteArray.length; i++) {
            String hex = Integer.toHexString(0xFF & byteArray[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Hashes the bytes of input in the platform default charset and returns the 32-character hex
     * digest, or an empty string if MD5 is unavailable.
     */
    public static String md5(String input) {
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");
            digester.update(input.getBytes());
            byte[] output = digester.digest();
            return convertByteToHex(output);

        } catch (NoSuchAlgorithmException e) {

        }
        return "";
    }
    /**
     * Base64.DEFAULT decoding skips the embedded line breaks; the bytes are then read as an X.509
     * SubjectPublicKeyInfo RSA key.
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws GeneralSecurityException {
        // base64 解码
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }
    /**
     * Encrypts all of data in one doFinal call and returns it as line-wrapped Base64. Any
     * exception is logged and yields an empty string.
     */
    public static String encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encryptByte = cipher.doFinal(data);
            // 加密结果用 Base64 编码
            return Base64.encodeToString(encryptByte, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface InitConfigListener {
        void handleConfig(AppServerBackend.Config config);
    }
}
