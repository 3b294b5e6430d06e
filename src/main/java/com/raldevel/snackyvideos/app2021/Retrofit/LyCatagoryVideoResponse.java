/*
 * Gson model for the videos-by-category response. It holds the list of video models under "data",
 * the "message" text, a next-page value and an ids string.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LyCatagoryVideoResponse {

    @SerializedName("data")
    ArrayList<LyricalVideoModel> videos;

    @SerializedName("message")
    private String ResponseMsg;

    @SerializedName("next_page")
    String nextPage;

    /**
     * Arrives as a single string. getCat_Video also takes ids as a string field, so a caller can
     * pass this value back unchanged.
     */
    @SerializedName("ids")
    String videoIds;

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled exactly "nextpage".
     * getNext_page reads nextPage, not this field.
     */
    public String nextpage;

    public ArrayList<LyricalVideoModel> getData() {
        return videos;
    }

    public String getIds() {
        return videoIds;
    }

    public String getNext_page() {
        return nextPage;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setData(ArrayList<LyricalVideoModel> videos) {
        this.videos = videos;
    }

    public void setIds(String videoIds) {
        this.videoIds = videoIds;
    }

    public void setNext_page(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setResponseMsg(String ResponseMsg) {
        this.ResponseMsg = ResponseMsg;
    }
}
