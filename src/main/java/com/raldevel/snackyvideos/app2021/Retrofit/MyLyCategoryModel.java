/*
 * Gson model for one category entry. Gson fills id, catname and catimg from JSON, and the separate
 * selection string lives on the same object.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.SerializedName;

public class MyLyCategoryModel {
    @SerializedName("id")
    private String id;
    @SerializedName("catname")
    private String catname;
    @SerializedName("catimg")
    private String catimg;

    /**
     * Has no SerializedName, so Gson fills it only from a key literally named "selection".
     * Otherwise it stays null until setSelection is called.
     */
    String selection;

    public String getCatimg() {
        return catimg;
    }

    public String getCatname() {
        return catname;
    }

    public String getId() {
        return id;
    }

    public String getSelection() {
        return selection;
    }

    public void setCatimg(String catimg) {
        this.catimg = catimg;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }
}
