/*
 * Gson wrapper for the bottomnativeads.php response. Unlike the other list wrappers, its keys are
 * capitalised "ReportData" and "ResponseMsg".
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Lymynative_Img  {
    @SerializedName("ReportData")
    ArrayList<LyMynativeModel> nativeAds;
    @SerializedName("ResponseMsg")
    String responseMsg;

    /**
     * Returns null, not an empty list, when "ReportData" is absent.
     */
    public ArrayList<LyMynativeModel> getReportData() {
        return nativeAds;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setReportData(ArrayList<LyMynativeModel> nativeAds) {
        this.nativeAds = nativeAds;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
