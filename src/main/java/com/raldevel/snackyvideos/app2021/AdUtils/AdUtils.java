/*
 * Shows Google banner, interstitial and native ads when the saved IS_GOOGLE_AD switch is on and
 * the matching unit id is saved; otherwise does nothing.
 */
package com.raldevel.snackyvideos.app2021.AdUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldevel.snackyvideos.app2021.R;

/**
 * Each entry point first asks unitId for its saved unit and returns at once on an empty one, so
 * with the switch off or no unit saved no view is built and no request is sent.
 */
public class AdUtils {

    /**
     * Returns the saved unit id for key, or an empty string when IS_GOOGLE_AD is false or unset;
     * the unit itself is not read then, so a saved unit stays idle until the switch is saved as
     * true.
     */
    private static String unitId(Activity activity, String key) {
        if (!AppUtility.getBoolean(activity, "IS_GOOGLE_AD", false)) {
            return "";
        }
        return AppUtility.getString(activity, key, "");
    }

    public static void showBanner(Activity activity, ViewGroup container) {
        String id = unitId(activity, "GOOGLE_BANNER");
        if (id.isEmpty() || container == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(id);
        // The AdView is attached before loading, so the container holds it even when no ad fills;
        // a second call adds a second AdView.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showInterstitial(Activity activity) {
        String id = unitId(activity, "GOOGLE_INT");
        if (id.isEmpty()) {
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The load is asynchronous; if the screen began closing in the meantime, the
                // loaded ad is dropped rather than shown over it.
                if (!activity.isFinishing()) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showNativeAds(Activity activity, ViewGroup container) {
        String id = unitId(activity, "GOOGLE_NATIVE");
        if (id.isEmpty() || container == null) {
            return;
        }
        new AdLoader.Builder(activity, id).forUnifiedNativeAd(ad -> {
            TextView adView = (TextView) LayoutInflater.from(activity).inflate(R.layout.native_ad_row, container, false);
            adView.setText(ad.getHeadline());
            // Runs only once an ad loads, so a failed load leaves the container as it was; each
            // loaded ad replaces whatever the container held with one headline row.
            container.removeAllViews();
            container.addView(adView);
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
