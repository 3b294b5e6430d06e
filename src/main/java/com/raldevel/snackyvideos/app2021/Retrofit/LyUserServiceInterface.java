/*
 * Retrofit contract for the server reached through APIClientLyrical. Form-encoded POSTs send the
 * caller's header map plus an appid. Two GETs and two JSON-body POSTs need nothing extra. Each
 * method returns a Call that runs only once executed or enqueued. Paths are relative to the base
 * URL, which Retrofit requires to end with a slash.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.JsonObject;
import com.raldevel.snackyvideos.app2021.LyricalAds;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LyUserServiceInterface {

    /**
     * HeaderMap adds every map entry as a request header. The form field key secrateKey is sent
     * spelled exactly so.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginModel> login_api(@HeaderMap Map<String,String> map, @Field("secrateKey") String secrateKey);

    @FormUrlEncoded
    @POST("ads")
    Call<add_home_Resp> get_adds(@HeaderMap Map<String,String> map,@Field("appid") String appid);

    @FormUrlEncoded
    @POST("categories")
    Call<LyCategoryImage> get_all_Category(@HeaderMap Map<String,String> map,@Field("appid")String appid);

    @FormUrlEncoded
    @POST("get-update")
    Call<LyDialogueImage> get_all_mydialgue(@HeaderMap Map<String, String> map,@Field("appid")String appid);

    /**
     * These two GETs take no headers or parameters.
     */
    @GET("test/main.php")
    Call<LyricalAds> get_all_ads();

    @GET("bottomnativeads.php")
    Call<Lymynative_Img> get_all_mynativeads();

    /**
     * page, cid and ids are all sent as strings. The next_page and ids values from
     * LyCatagoryVideoResponse are strings too, so they can be passed straight back for the next
     * page.
     */
    @FormUrlEncoded
    @POST("videos-by-category")
    Call<LyCatagoryVideoResponse> getCat_Video(
            @HeaderMap Map<String, String> map,
            @Field("appid") String appid, @Field("page") String page, @Field("cid") String cid, @Field("ids") String ids);

    @FormUrlEncoded
    @POST("video")
    Call<LyOptions_Response> getCat_Video_options(@HeaderMap Map<String, String> map, @Field("id") String id, @Field("appid") String appid);

    /**
     * The Gson converter serialises the JsonObject as the whole request body. This call and
     * likeVideo send no header map or form fields.
     */
    @POST("preq.php")
    Call<LySendPayTM> update_contact_api(@Body JsonObject obj);

    /**
     * The response comes back as an untyped JsonObject, so callers read fields by key.
     */
    @POST("like.php")
    Call<JsonObject> likeVideo(@Body JsonObject obj);


}
