/*
 * Gson model for the get-update response. It maps the "data" array to LyDialogueModel entries and
 * keeps the "message" string.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LyDialogueImage {
    @SerializedName("data")
    ArrayList<LyDialogueModel> dialogues;
    @SerializedName("message")
    String responseMsg;

    /**
     * Returns null, not an empty list, when the response has no "data" key.
     */
    public ArrayList<LyDialogueModel> getReportData() {
        return dialogues;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setReportData(ArrayList<LyDialogueModel> dialogues) {
        this.dialogues = dialogues;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
