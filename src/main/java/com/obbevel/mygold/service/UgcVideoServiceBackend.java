/*
 * Retrofit endpoints for user content and profiles. The upload endpoints return a target url with
 * its contentType, and createVideo then registers the uploaded file. The profile endpoints read
 * and edit profile fields, submit ID-card images, and handle follows, likes and post deletion.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UgcVideoServiceBackend {

    @GET("/upload/upload-path")
    Call<GetUploadPathRes> getUploadPath(@Query("extName") String extName);

    /**
     * Takes the extensions as one extNameList query string and returns a list of upload targets
     * instead of a single one.
     */
    @GET("/upload/upload-path-v2")
    Call<List<GetUploadPathRes> > getUploadPathV2(@Query("type") int type, @Query("extNameList") String extNameList);

    @GET("/editprofile/upload-path")
    Call<GetUploadPathRes> getImgUploadPath(@Query("extName") String extName);

    /**
     * Like getImgUploadPath, but the ID-card upload also sends a type.
     */
    @GET("/editprofile/upload-idcard")
    Call<GetUploadPathRes> getUploadIdcard(@Query("extName") String extName, @Query("type") String type);

    /**
     * The only endpoint that sends a request body; CreateVideoReq is serialized by the converter
     * that ApiClient configures.
     */
    @POST("/upload/create")
    Call<CreateVideoRes> createVideo(@Body CreateVideoReq body);

    @GET("/editprofile/info")
    Call<ProfileRes> userinfo();


    /**
     * The new text is sent as a query parameter on a POST, and the server returns the resulting
     * value together with a code.
     */
    @POST("/editprofile/desc")
    Call<EditAuthorRes> editdesc(@Query("desc") String desc);

    @POST("/editprofile/author")
    Call<EditAuthorRes> editauthor(@Query("author") String author);
    /**
     * editidcard takes a type, while commitidcard, checkwithdraw and editavatar take no
     * parameters.
     */
    @POST("/editprofile/idcard")
    Call<EditAvatarRes> editidcard(@Query("type") String type);
    @POST("/editprofile/commitidcard")
    Call<EditAvatarRes> commitidcard();

    @POST("/editprofile/checkwithdraw")
    Call<EditAvatarRes> checkwithdraw();



    @POST("/editprofile/avatar")
    Call<EditAvatarRes> editavatar();


    /**
     * follow and unFollow send the same four parameters, including the time as a long.
     */
    @POST("/follows/follow")
    Call<Void> follow(@Query("touid") String touid,
                      @Query("vid") String vid,
                      @Query("rid") String rid,
                      @Query("time") long time);

    @POST("/upload/deletePost")
    Call<Void> delPost(@Query("pid") String pid);

    @POST("/follows/unfollow")
    Call<Void> unFollow(@Query("touid") String touid,
                        @Query("vid") String vid,
                        @Query("rid") String rid,
                        @Query("time") long time);

    /**
     * like and unLike take the same parameters as follow, except the target uid.
     */
    @POST("/likes/like")
    Call<Void> like(@Query("vid") String vid,
                        @Query("rid") String rid,
                        @Query("time") long time);

    @POST("likes/unlike")
    Call<Void> unLike(@Query("vid") String vid,
                    @Query("rid") String rid,
                    @Query("time") long time);

    @GET("/follows/info")
    Call<GetProfileRes> getProfile(@Query("touid") String touid);

    /**
     * Pages by offset and limit; kind selects which list of users is returned.
     */
    @GET("/follows/list")
    Call<List<SearchRes> > getUserList(@Query("touid") String uid, @Query("offset") int offset, @Query("limit") int limit, @Query("kind") int kind);



    class TagItem {
        public String count;
        public String tag;
    }
    /**
     * width and height are ints, and isLong is an int rather than a boolean.
     */
    class ImageItem {
        public String simage;
        public String image;
        public int width;
        public int height;
        public int isLong;
    }
    class ProfileRes {
        public String uid;
        public String mobile;
        public String true_name;
        public boolean idcard_checked;
        public String avatar;
        public String desc;
        public String phone;
        public int sex;
        public String birthday;
        public String country;
        public String province;
        public String city;
        public String author;

        public String realNameAuthDesc;
        public String realNameAuthGrant;
    }

    /**
     * Counts such as video, stars, follow and follower arrive as strings.
     */
    class GetProfileRes {
        public String video;
        public String stars;
        public String follow;
        public String follower;
        public String desc;
        public String avatar;
        public String nickname;
        //1= 已关注
        public int state;
    }

    class CreateV2Res {
        public int code;
    }
    class CreateVideoRes {
        public String id;
        public String vid;
    }
    class EditAvatarRes {
        public String avatar;
        public int code;
    }
    class EditAuthorRes {
        public String author;
        public int code;
    }

    /**
     * follow is an int here, where GetProfileRes uses state.
     */
    class SearchRes {
        public String uid;
        public String avatar;
        public String author;
        public String stars;
        public String followers;
        public int follow;
    }
    /**
     * Sent as the JSON body of createVideo; duration is a long, and md5 and filename are strings.
     */
    class CreateVideoReq {
        public long duration;
        public String filename;
        public String md5;
        public String title;

    }
    /**
     * Returned by every upload-path endpoint: url is the upload target and contentType the type to
     * send with the file.
     */
    class GetUploadPathRes {
        public String url;
        public String contentType;
    }
}
