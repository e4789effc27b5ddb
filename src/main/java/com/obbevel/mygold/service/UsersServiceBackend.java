/*
 * Retrofit endpoints for the signed-in user: the message list and the device-risk session token.
 * Faq is the row model of the "my" menu list (MyAdapter).
 */
package com.obbevel.mygold.service;

import com.obbevel.mygold.my.MessageModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UsersServiceBackend {
    @GET("/mychat/users/messages")
    Call<ArrayList<MessageModel>> getMessageList();

    @POST("/mychat/users/aliyunceng")
    Call<Void> updateAliYunceng(@Body UpdateAliYuncengRequest req);

    class UpdateAliYuncengRequest {
        public String deviceToken;
    }

    /**
     * A non-empty isShowRed shows the red dot; itemViewType picks the rounded corners; icon
     * "share" picks the gold theme; iconId is the row's drawable.
     */
    class Faq {
        public String question;
        public String isShowRed;
        public int itemViewType;
        public String icon;
        public int iconId;
    }
}
