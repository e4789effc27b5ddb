package com.obbevel.mygold.service;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit description of the configuration endpoints. getConfig returns the Config that AppServer
 * caches and persists as JSON. getConfigIpv4 returns no body.
 */
public interface AppServerBackend {
    final class Response {
        public String message;
    }
    /**
     * AppServer stores this as JSON and restores it with Gson. Gson calls the implicit no-arg
     * constructor, so keys missing from the JSON keep the initial values 4 and 60.
     */
    final class Config {
        public String uid;
        public String pushid;
        public String channel;
        public int chnInt;
        public int feedAdIntervalCount = 4;
        public int feedAdIntervalTime = 60;
        public String ttSplashAd; // 穿山甲开屏ID
        public String mSplashAd; // 广点通开屏ID
        public String mRewardAd;
        public boolean showRewardFlag;
        public String intstAsReward; // 插全屏的ID
        public boolean isHookPermission;
        public boolean reqRealNameAuth;
        public String wxOpenId;
        public String goldVer;
        public String loginButton; //登录按钮文本
        public String loginTitle; //登录按钮标题
        public int loginStyle;
        public String explain_url;
        public boolean need_idcard; //是否需要实名认证
        public boolean gdtEnableCollectApp;
        /**
         * getConfig overrides this to false once privacy_showed is 1 in MMKV.
         */
        public boolean silentDownload;
        /**
         * The built-in defaults store string values such as "0" and "1" here.
         */
        public Map<String, Object> toponMap; //topon参数
        /**
         * Copied into the ad mediation segment's custom infos by postConfigMessage, where
         * "ksbidding" is always set to "1".
         */
        public Map<String, String> mInfo; // 媒体开发者自定义数据
    }


    @GET("/mychat/configs/public")
    Call<Config> getConfig();

    @GET("/mychat/configs/ipv4/public")
    Call<Void> getConfigIpv4();
}
