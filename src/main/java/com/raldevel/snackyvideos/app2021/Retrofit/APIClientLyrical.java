/*
 * Builds a Retrofit client and returns a LyUserServiceInterface proxy from it. The client parses
 * responses with Gson and waits up to 60 seconds to connect and to read. It also logs every
 * exchange. The base URL is read from LyricalApp.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.raldevel.snackyvideos.app2021.LyricalApp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClientLyrical {

    /**
     * Overwritten on every getInterface call, so it only ever holds the most recently built
     * instance.
     */
    static Retrofit retrofit;

    public static LyUserServiceInterface getInterface() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        retrofit = new Retrofit.Builder()
                .baseUrl(LyricalApp.getKotlinAuther_API())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(interceptor)
                        .build())
                .build();
        return retrofit.create(LyUserServiceInterface.class);
    }
}
