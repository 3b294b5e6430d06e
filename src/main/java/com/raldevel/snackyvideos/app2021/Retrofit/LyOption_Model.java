/*
 * Gson model for one template's options from the "video" endpoint: the image count and list, the
 * crop ratio, the output resolution, the ffmpeg command templates and the duration.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

public class LyOption_Model {
    @SerializedName("total_image")
    private String total_image;

    @SerializedName("imglist")
    private String imglist;

    @SerializedName("imgratio")
    private String imgratio;

    @SerializedName("video_resolution")
    private String video_resolution;

    @SerializedName("ff_cmd")
    private String ff_cmd;

    @SerializedName("ff_cmd_video")
    private String ff_cmd_video;

    @SerializedName("ff_cmd_user")
    private String ff_cmd_user;

    @SerializedName("duration")
    private String duration;

    @SerializedName("colorkeyrand")
    private String colorkeyrand;

    public String getTotal_image() {
        return total_image;
    }

    public String getImglist() {
        return imglist;
    }

    public String getImgratio() {
        return imgratio;
    }

    public String getVideo_resolution() {
        return video_resolution;
    }

    public String getFf_cmd() {
        return ff_cmd;
    }

    public String getFf_cmd_video() {
        return ff_cmd_video;
    }

    public String getFf_cmd_user() {
        return ff_cmd_user;
    }

    public String getDuration() {
        return duration;
    }

    public String getColorkeyrand() {
        return colorkeyrand;
    }
}
