/*
 * Gson model for the ads_settings response: the ad counter, the switch of each ad network as "1" or
 * "0", and the unit ids of each network, all as strings.
 */
package com.raldevel.snackyvideos.app2021.AdUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from the response's top-level data object; data stays null when the response has
 * none, so getData() must be null-checked before use.
 */
public class AdsSettingModel {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every field is a String, even the counter and the on/off switches, so callers parse them
     * themselves; a key missing from the JSON leaves its field null, not empty.
     */
    public static class Data {
        /**
         * Sent as text, so a number has to be parsed from it, and parsing throws on null or
         * non-numeric text.
         */
        @SerializedName("counter")
        private String counter;
        @SerializedName("google_ad")
        private String googleAd;
        @SerializedName("facebook_ad")
        private String facebookAd;
        @SerializedName("app_next")
        private String appNext;
        @SerializedName("is_qureka")
        private String isQureka;
        @SerializedName("qureka_id")
        private String qurekaId;
        /**
         * Network ids are kept per format, banner, interstitial and native, one field each, and
         * each can be absent on its own.
         */
        @SerializedName("facebook_banner")
        private String facebookBanner;
        @SerializedName("facebook_int")
        private String facebookInt;
        @SerializedName("facebook_native")
        private String facebookNative;
        @SerializedName("google_banner")
        private String googleBanner;
        @SerializedName("google_int")
        private String googleInt;
        @SerializedName("google_native")
        private String googleNative;

        /**
         * There are no setters, so values only ever come from Gson filling the fields by
         * reflection.
         */
        public String getCounter() {
            return counter;
        }

        public String getGoogleAd() {
            return googleAd;
        }

        public String getFacebookAd() {
            return facebookAd;
        }

        public String getAppNext() {
            return appNext;
        }

        public String getIsQureka() {
            return isQureka;
        }

        public String getQurekaId() {
            return qurekaId;
        }

        public String getFacebookBanner() {
            return facebookBanner;
        }

        public String getFacebookInt() {
            return facebookInt;
        }

        public String getFacebookNative() {
            return facebookNative;
        }

        public String getGoogleBanner() {
            return googleBanner;
        }

        public String getGoogleInt() {
            return googleInt;
        }

        public String getGoogleNative() {
            return googleNative;
        }
    }
}
