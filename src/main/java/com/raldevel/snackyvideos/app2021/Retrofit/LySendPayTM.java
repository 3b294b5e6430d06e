/*
 * Gson model for the preq.php response. It holds Result and ResponseMsg as strings under
 * capitalised keys that must match exactly.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LySendPayTM {
    @SerializedName("Result")
    @Expose
    private String Result;
    @SerializedName("ResponseMsg")
    @Expose
    private String ResponseMsg;

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public String getResult() {
        return Result;
    }

    public void setResponseMsg(String ResponseMsg) {
        this.ResponseMsg = ResponseMsg;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }
}
