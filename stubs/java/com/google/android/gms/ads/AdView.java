// Stand-in for the mobile ads SDK's AdView: a plain, empty FrameLayout; every load reports
// "no fill" to its listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad fills it, and the app gives a banner no listener to tell. */
    public void loadAd(AdRequest request) {
    }
}
