/*
 * Retrofit endpoints for red packets and rewards. A red packet is fetched with getRedpacket and
 * opened with openRedpacket; getReward asks the server for the reward of an action. The nested
 * classes carry exactly the fields the app reads; Gson fills them.
 */
package com.obbevel.mygold.chat.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChatsServiceBackend {
    @GET("/mychat/chats/redpacket")
    Call<GetRedpacketRes> getRedpacket(@Query("id") String id, @Query("preload") boolean preload, @Query("adUnitId") String adUnitId, @Query("p0") String p0, @Query("p1") String p1);

    @GET("/mychat/chats/redpacket/open")
    Call<OpenRedpacketRes> openRedpacket(@Query("id") String id, @Query("rewardToken") String rewardToken, @Query("type") int type);

    @GET("/mychat/chats/reward")
    Call<GetRewardRes> getReward(@Query("action") String action, @Query("extra") String extra);

    /**
     * A packet as shown before opening. state 0 means it can be opened; style picks the opening
     * gesture (0 tap, 1 drag, 2/3 shake). The requireAd* and useHp* texts drive the confirmations
     * asked before opening, the dismiss* values the ad shown when it is closed unopened.
     */
    class GetRedpacketRes {
        public String id;
        public int state;
        public String message;
        public String action;
        public String dismissAction;
        public String dismissParam0;
        public String dismissParam1;
        public String avatar;
        public String title;
        public String desc;
        public String more;
        public int style;
        public String button2;
        public boolean nologin;
        public boolean requireAd;
        public String requireAdTitle;
        public String requireAdMessage;
        public String requireAdCancel;
        public String requireAdOk;
        public String useHpTitle;
        public String useHpMessage;
        public String useHpCancel;
        public String useHpOk;
    }

    /**
     * The answer to an open request: state 0 opened, 10 try again, others refused with message.
     * amount is the sum won, shown by RedPacketOpenedDialog.
     */
    class OpenRedpacketRes {
        public int state;
        public String message;
        public int style;
        public String title;
        public String desc;
        public String more;
        public String amount;
    }

    class ReportRewardRes {
        public String wddlg;
        public String rewardNum;
        public String username;
        public String lvFlag;
    }

    /**
     * A nonzero error carries message instead of a reward. action/param0/param1 say what the
     * reward dialog's button (or its ad) does next.
     */
    class GetRewardRes {
        public int error;
        public String message;
        public String action;
        public String param0;
        public String param1;
        public String title;
        public String desc;
        public String button;
        public int style;
    }

    /**
     * Read from a "confirm" action's JSON parameter; OK forwards action/param0/param1.
     */
    class ConfirmDialogConfig {
        public String title;
        public String desc;
        public String button;
        public String cancel;
        public String action;
        public String param0;
        public String param1;
    }
}
