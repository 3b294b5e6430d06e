/*
 * Robolectric tests of AdUtils against saved ad settings. A helper opens a real activity and saves
 * the Google switch and one unit per ad format under the keys AdUtils reads. One test loads all
 * three formats with the switch on and checks what is visible once the no-fill answers have run;
 * the other checks that a switched-off or empty unit adds nothing.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.raldevel.snackyvideos.app2021.AdUtils.AdUtils;
import com.raldevel.snackyvideos.app2021.AdUtils.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A screen with the ad units saved, as the splash saves them, and the Google switch given. */
    private static Activity screen(boolean googleAds) {
        // LyTutorialActivity serves only as a live host activity for the ad views and the
        // preferences.
        Activity activity = Robolectric.buildActivity(LyTutorialActivity.class).setup().get();
        AppUtility.saveBoolean(activity, "IS_GOOGLE_AD", googleAds);
        AppUtility.saveString(activity, "GOOGLE_BANNER", "banner-unit");
        AppUtility.saveString(activity, "GOOGLE_INT", "interstitial-unit");
        AppUtility.saveString(activity, "GOOGLE_NATIVE", "native-unit");
        return activity;
    }

    @Test
    public void adsLoadBySavedSwitchAndDoNoHarmWithoutFill() throws Exception {
        Activity activity = screen(true);
        FrameLayout banner = new FrameLayout(activity);
        FrameLayout nativeAd = new FrameLayout(activity);
        AdUtils.showBanner(activity, banner);
        AdUtils.showInterstitial(activity);
        AdUtils.showNativeAds(activity, nativeAd);
        // Runs the "no fill" answers that the loads posted.
        shadowOf(Looper.getMainLooper()).idle();

        // The banner's AdView stays attached despite no fill because it is added before loading,
        // while the native container stays empty because only a loaded ad fills it.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(0, nativeAd.getChildCount());
        // No dialog and no started activity mean the interstitial was never shown, and the screen
        // is still open.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noAdsWhenTheSwitchIsOffOrTheUnitMissing() {
        Activity activity = screen(false);
        FrameLayout banner = new FrameLayout(activity);
        AdUtils.showBanner(activity, banner);
        assertEquals(0, banner.getChildCount());

        // Reuses the same banner container, so a count of 0 afterwards proves neither call added a
        // view.
        AppUtility.saveBoolean(activity, "IS_GOOGLE_AD", true);
        AppUtility.saveString(activity, "GOOGLE_BANNER", "");
        AdUtils.showBanner(activity, banner);
        assertEquals(0, banner.getChildCount());
    }
}
