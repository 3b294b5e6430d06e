/*
 * Gson model for one entry from bottomnativeads.php, delivered inside Lymynative_Img. It holds id,
 * addes, ads, adsicon, adstype, adsurl and adtitle as raw strings.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

public class LyMynativeModel {

    /**
     * SerializedName fixes each JSON key, so Java fields can be renamed freely as long as the
     * annotation strings stay as the server sends them.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("addes")
    private String addes;

    @SerializedName("ads")
    private String ads;

    @SerializedName("adsicon")
    private String adsicon;

    @SerializedName("adstype")
    private String adstype;

    @SerializedName("adsurl")
    private String adsurl;

    @SerializedName("adtitle")
    private String adtitle;


    /**
     * Any getter returns null when the response lacked its key.
     */
    public String getId() {
        return id;
    }

    public String getaddes() {
        return addes;
    }

    public String getads() {
        return ads;
    }

    public String getadsicon() {
        return adsicon;
    }

    public String getadstype() {
        return adstype;
    }

    public String getadsurl() {
        return adsurl;
    }

    public String getadtitle() {
        return adtitle;
    }

    /**
     * The setters copy their argument without checks, so null or empty values are stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setaddes(String addes) {
        this.addes = addes;
    }

    public void setads(String ads) {
        this.ads = ads;
    }

    public void setadsicon(String adsicon) {
        this.adsicon = adsicon;
    }

    public void setadstype(String adstype) {
        this.adstype = adstype;
    }

    public void setadsurl(String adsurl) {
        this.adsurl = adsurl;
    }

    public void setadtitle(String adtitle) {
        this.adtitle = adtitle;
    }
}
