/*
 * Retrofit endpoints for the gold account: balance, order history and withdrawal.
 * getWithdrawConfig returns the amounts offered, and withdraw submits one of them.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GoldsServiceBackend {
    @GET("/golds/account")
    Call<AccountInfo> getAccountInfo();

    /**
     * Pages by start offset and size, so the next page's start is the previous start plus the
     * number of rows received.
     */
    @GET("/golds/orders")
    Call<List<Order>> getOrders(@Query("start") int start, @Query("size") int size);

    /**
     * Same paging as getOrders plus a type filter; the response wraps the order list together with
     * account and identity-check details.
     */
    @GET("/golds/orders-v2")
    Call<GetOrdersV2Res> getOrdersV2(@Query("start") int start, @Query("size") int size, @Query("type") String type);

    @GET("/golds/withdraw/config")
    Call<WithdrawConfig> getWithdrawConfig();

    /**
     * A POST whose amount and privilege travel as query parameters, not in a request body. The
     * amount and privilege can be taken from a WithdrawConfigItem's rmb and privilege fields.
     */
    @POST("/golds/withdraw/orders-v3")
    Call<WithdrawResponse> withdraw(@Query("rmb") int rmb, @Query("privilege") String privilege);

    final class AccountInfo {
        public int golds;
        public int rmb;
        public String note;

    }

    final class Order {
        /**
         * Text fields start as empty strings and amount as 0, so values absent from a response
         * still read as non-null.
         */
        public String createdTime = "";
        public String desc = "";
        public int amount = 0;
        public int status;
        public String action;
        public String amountText;
        public String button;
        //上一次提现后的秒数
        public int ttl;
    }

    /**
     * The text fields start as empty strings; orders and the identity-check fields stay null when
     * absent.
     */
    class GetOrdersV2Res {
        //用户信息
        public String name = "";
        //余额
        public String balance = "";
        //支付宝账号
        public String note = "";
        //到账所有
        public String total = "";
        //订单列表
        public List<Order> orders;
        //手机号
        public String mobile;
        //实名认证描述
        public String realNameAuthDesc;
        //实名认证按钮
        public String realNameAuthGrant;
        //需要提交身份证
        public boolean requireIdcard;
        //提交身份证提示文本
        public String idcardNotice;
        //提交身份证按钮文本
        public String idcardNoticeButton;

    }

    /**
     * requireLogin and message sit beside success so that a failure can be reported without a
     * second request.
     */
    final class WithdrawResponse {
        public boolean success;
        public boolean requireLogin;
        public int goRate;
        public String message;
    }

    /**
     * Carries two parallel offer lists, items and items2, each with its own channel, account and
     * label fields.
     */
    final class WithdrawConfig {
        public String channel;
        public String username; // 账号
        public String channel2;
        public String avatar; // 头像
        public String name2; // 支付宝账号
        public List<WithdrawConfigItem> items;
        public List<WithdrawConfigItem> items2;
        public String rmb;
        public String golds;
        public String note;
        public String image2;
        public String flag2;
    }

    final class WithdrawConfigItem {
        public String type;
        public int rmb;
        public String mpConfig;
        public String title;
        public String privilege;
        public String rmbText;
        public boolean enable;
        public String desc;
        public String action;
        public String param0;
        public boolean requestFollowMp;
        //0=今日免费 1=热卖 2=折扣
        public int flag;
        public String flagText;
        public String note;
    }
}
