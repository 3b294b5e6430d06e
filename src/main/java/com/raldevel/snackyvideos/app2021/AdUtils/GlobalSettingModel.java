/*
 * Gson model for the settings response: the forced-update level and the package it points to.
 */
package com.raldevel.snackyvideos.app2021.AdUtils;

import com.google.gson.annotations.SerializedName;

public class GlobalSettingModel {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("forcefully_update")
        private String forcefullyUpdate;
        @SerializedName("forcefully_update_package")
        private String forcefullyUpdatePackage;

        public String getForcefullyUpdate() {
            return forcefullyUpdate;
        }

        public String getForcefullyUpdatePackage() {
            return forcefullyUpdatePackage;
        }
    }
}
