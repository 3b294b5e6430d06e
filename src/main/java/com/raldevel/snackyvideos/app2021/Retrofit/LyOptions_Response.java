/*
 * Gson model for the response of the "video" endpoint. It maps "data" into a public list that the
 * getter and setter also expose.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LyOptions_Response {
    @SerializedName("data")
    public ArrayList<LyOption_Model> ReportData;

    /**
     * Returns null when the response has no "data" key.
     */
    public ArrayList<LyOption_Model> getReportData() {
        return ReportData;
    }

    public void setReportData(ArrayList<LyOption_Model> reportData) {
        this.ReportData = reportData;
    }
}
