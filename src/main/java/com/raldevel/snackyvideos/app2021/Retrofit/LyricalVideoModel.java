/*
 * Gson model for one video. Its purl, vthumb and vurl getters turn the stored file names into full
 * URLs at call time. Each URL is built from Utils constants and three SharedUtils preferences, so
 * a change to those preferences changes later results.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

public class LyricalVideoModel {

    @SerializedName("id")
    private String id;

    @SerializedName("purl")
    private String purl;

    @SerializedName("vcount")
    private int vcount;

    @SerializedName("vname")
    private String vname;

    @SerializedName("vthumb")
    private String vthumb;

    @SerializedName("vurl")
    private String vurl;


    public String getId() {
        return id;
    }

    /**
     * A null purl yields "". An empty purl skips the replace and returns the prefix ending in "/".
     */
    public String getPurl() {
        if (purl == null) {
            return "";
        } else if (purl != null && !purl.isEmpty()) {
            // Writes the rewritten name back into the field, and String.replace rewrites every
            // "crt". For example, "crt_a.crt" becomes "mp4_a.mp4".
            this.purl = purl.replace("crt", "mp4");
        }

        // Joins imagevideourl directly to the Mainbase preference, then adds the BaseU01 and
        // BaseV03 preferences, appId and the name, separated by "/". So "a.crt" ends as
        // .../appId/a.mp4.
        return Utils.imagevideourl + SharedUtils.getPref(Utils.Mainbase) +"/" +
                SharedUtils.getPref(Utils.BaseU01) +"/" + SharedUtils.getPref(Utils.BaseV03) +
                "/" + Utils.appId + "/" + purl;
    }

    public int getVcount() {
        return vcount;
    }

    public String getVname() {
        return vname;
    }

    /**
     * Builds the same prefix as getPurl but keeps the name unchanged. A null vthumb returns "".
     */
    public String getVthumb() {
        if (vthumb == null) {
            return "";
        }

        return Utils.imagevideourl + SharedUtils.getPref(Utils.Mainbase) +"/" +
                SharedUtils.getPref(Utils.BaseU01) +"/" + SharedUtils.getPref(Utils.BaseV03) +
                "/" + Utils.appId + "/" + vthumb;
    }

    /**
     * Works like getPurl: a null vurl returns "", and any "crt" in the stored value is replaced by
     * "mp4" before the URL is built.
     */
    public String getVurl() {
        if (vurl == null) {
            return "";
        } else if (vurl != null && !vurl.isEmpty()) {
            this.vurl = vurl.replace("crt", "mp4");
        }

        return Utils.imagevideourl + SharedUtils.getPref(Utils.Mainbase) +"/" +
                SharedUtils.getPref(Utils.BaseU01) +"/" + SharedUtils.getPref(Utils.BaseV03) +
                "/" + Utils.appId + "/" + vurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setVthumb(String vthumb) {
        this.vthumb = vthumb;
    }


    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

}
