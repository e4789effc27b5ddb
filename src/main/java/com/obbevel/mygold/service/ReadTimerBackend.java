/*
 * Retrofit endpoint for the video home screen. One request returns the user's level, progress and
 * balance together with the settings for each entry point. @Keep tells the androidx-aware shrinker
 * to keep this interface, so Retrofit can still find it at runtime.
 */
package com.obbevel.mygold.service;

import androidx.annotation.Keep;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public interface ReadTimerBackend {
    /**
     * Each entry point repeats the same set of fields: a show flag, a hot flag, an action and two
     * parameters.
     */
    class VideoHomeInfoRes {
        public String tag;
        public String avatar;
        public String balance;

        /**
         * level, levelPass and levelRequire are plain integers, alongside xp and progress.
         */
        public int level;
        public int levelPass;
        public int levelRequire;

        public int xp;
        public int progress;

        public boolean preLoadAd;
        public String sgTip;
        public String abortLevel;
        public String shReward;
        public String shTips;
        public int playStyle;

        /**
         * autoAction and its two parameters follow the same action-plus-parameters layout as the
         * entry points below.
         */
        public String autoAction;
        public String autoParam0;
        public String autoParam1;
        public String desc;
        //钱包入口
        public boolean showWithdraw;
        /**
         * The wallet entry point's action, two parameters and tip text.
         */
        public String wdAction;
        public String wdParam0;
        public String wdParam1;
        public String wdTip;
        //签到入口
        public boolean showSign;
        /**
         * Fields for the sign-in entry point.
         */
        public String signAction;
        public String signParam0;
        public String signParam1;
        public String signDesc;
        public boolean signHot;
        public String signTitle;
        //红包任务
        public boolean showTasks;
        /**
         * The red-envelope task entry point uses the same fields plus a name.
         */
        public boolean taskHot;
        public String taskAction;
        public String taskDesc;
        public String taskName;
        public String taskParam0;
        public String taskParam1;

        //穿山甲需要的数据
        public String bxm;
        public String vad;


        //股票任务
        public boolean showCat;
        /**
         * Fields for the stock entry point.
         */
        public String catDesc;
        public String catTips;
        public String catAction;
        public String catParam0;
        public String catParam1;
        public boolean catHot;
        //理财任务
        public boolean savingHot;
        /**
         * The savings entry point has a title as well as a description.
         */
        public String savingTitle;
        public String savingDesc;
        public String savingAction;
        public String savingParam0;
        public String savingParam1;

        //会员相关
        public boolean vipShow;
        /**
         * The VIP entry point adds vipFinger to the usual fields.
         */
        public boolean vipHot;
        public boolean vipFinger;
        public String vipTitle;
        public String vipAction;
        public String vipParam0;
        public String vipParam1;


        //使用视频拆分得任务
        public boolean useV3;
        //1=展示去广告激励广告
        public boolean noAd4Opened;
        //展示趣头条广告
        public boolean showQttAd;

        //解锁全部功能 0=显示签到  4=显示任务 8=显示钱包  16=显示股票  32=显示理财
        public boolean unlockAll;

        //用于方便各种功能的引导升级

        public boolean finger0;
        /**
         * finger0 to finger4 are independent booleans, not a single packed value.
         */
        public boolean finger1;
        public boolean finger2;
        public boolean finger3;
        public boolean finger4;
    }

    /**
     * The scene is sent as a query string, so numeric codes such as 4 must be passed as text.
     */
    @GET("/mychat/timer/info/public")
    //0= 默认 1=签到 2=boss 4=任务 8=钱包 16=收益 32=理财 64=专家团 128=vip
    Call<VideoHomeInfoRes> getVideoHomeInfo(@Query("scene") String scene);
}
