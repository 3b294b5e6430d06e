/*
 * Gson model for the categories response. It maps the "data" array to MyLyCategoryModel entries
 * and keeps the "message" string.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LyCategoryImage {
    @SerializedName("data")
    ArrayList<MyLyCategoryModel> categories;
    @SerializedName("message")
    String responseMsg;

    /**
     * Returns null, not an empty list, when the response has no "data" key.
     */
    public ArrayList<MyLyCategoryModel> getReportData() {
        return categories;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setReportData(ArrayList<MyLyCategoryModel> categories) {
        this.categories = categories;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
