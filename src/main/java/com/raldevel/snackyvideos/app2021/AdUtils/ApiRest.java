/*
 * Declares two form-encoded POST calls that send the app's package name and receive an ad settings
 * model or a global settings model.
 */
package com.raldevel.snackyvideos.app2021.AdUtils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiRest {

    @FormUrlEncoded
    @POST("ads_settings")
    Call<AdsSettingModel> getAdsSettings(@Field("package_name") String packageName);

    @FormUrlEncoded
    @POST("settings")
    Call<GlobalSettingModel> getSetting(@Field("package_name") String packageName);
}
