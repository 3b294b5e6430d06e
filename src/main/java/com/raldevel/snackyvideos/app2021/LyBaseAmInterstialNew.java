/*
 * Plain state holder for an interstitial ad; adLoaded starts false and nothing in this class
 * changes it.
 */
package com.raldevel.snackyvideos.app2021;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class LyBaseAmInterstialNew {
    public static final String TAG = "Base_am_interstial";
    Context context;
    public InterstialListner interstialListner;
    InterstitialAd interstitialAd;
    boolean adLoaded = false;

}
