/*
 * Builds the Retrofit client of the ad-settings server. Its address is the one setting that points
 * the app at its servers: the system property backend.url.
 */
package com.raldevel.snackyvideos.app2021.AdUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "http://127.0.0.1:8089/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
