/*
 * Gson model for one entry of the get-update response. Every value, including must, type and
 * newversionname, is held as a raw string, so any flag or number test has to parse it in the
 * calling code.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

public class LyDialogueModel {

    @SerializedName("id")
    private String id;

    @SerializedName("des")
    private String des;

    @SerializedName("icon_app")
    private String icon_app;

    @SerializedName("must")
    private String must;

    @SerializedName("name")
    private String name;

    @SerializedName("newversionname")
    private String newversionname;

    /**
     * The JSON key is spelled "packag". The annotation string must match the server exactly, even
     * though the Java field could be renamed.
     */
    @SerializedName("packag")
    private String packag;

    @SerializedName("type")
    private String type;

    @SerializedName("what")
    private String what;


    /**
     * Apart from getId, each accessor is named get or set followed by the field name in lower
     * case, such as getnewversionname, and callers must use these exact names.
     */
    public String getId() {
        return id;
    }

    public String getdes() {
        return des;
    }

    public String geticon_app() {
        return icon_app;
    }

    public String getmust() {
        return must;
    }

    public String getname() {
        return name;
    }

    public String getnewversionname() {
        return newversionname;
    }

    public String getpackag() {
        return packag;
    }

    public String gettype() {
        return type;
    }

    public String getwhat() {
        return what;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setters' parameter names differ from the fields they set, but each setter assigns only
     * the field in its own name. For example, setmust stores its adstype argument into must.
     */
    public void setdes(String addes) {
        this.des = addes;
    }

    public void seticon_app(String adsicon) {
        this.icon_app = adsicon;
    }

    public void setmust(String adstype) {
        this.must = adstype;
    }

    public void setname(String adsurl) {
        this.name = adsurl;
    }

    public void setnewversionname(String adtitle) {
        this.newversionname = adtitle;
    }

    public void setpackag(String adtitle) {
        this.packag = adtitle;
    }

    public void settype(String adtitle) {
        this.type = adtitle;
    }

    public void setwhat(String adtitle) {
        this.what = adtitle;
    }
}
