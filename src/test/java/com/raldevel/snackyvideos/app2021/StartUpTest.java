/*
 * Checks the start-up path. The splash fetches ad settings and global settings, logs in, stores
 * the token and base values in preferences, and then passes to the tutorial, which passes to the
 * main screen. Tests that need particular replies point the backend.url property at a FakeServer
 * and start a splash through splashAgainst. The other tests then read only what was stored. They
 * cover the fallbacks for blank counters and ids, for HTTP 500 replies, for having no network and
 * for a 401 login.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.raldevel.snackyvideos.app2021.AdUtils.AppUtility;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedString;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashStoresSettingsAndLoginThenOpensTutorial() throws Exception {
        String backend = Device.backend();
        LySplashActivity splash = Robolectric.buildActivity(LySplashActivity.class).setup().get();
        // The splash finishing is taken as the sign that the login has completed.
        Device.waitFor("login", splash::isFinishing);

        assertTrue(SharedUtils.getPref(Utils.Access_Token).matches("Bearer [0-9a-f]+"));
        assertEquals(backend.substring(7, backend.length() - 1), SharedUtils.getPref(Utils.Mainbase));
        assertEquals("u01", SharedUtils.getPref(Utils.BaseU01));
        assertEquals("v03", SharedUtils.getPref(Utils.BaseV03));
        // The API base is the backend URL followed by "api/", so the backend value must end in a
        // slash.
        assertEquals(backend + "api/", SharedUtils.get(SharedString.MYGST_APIB));
        assertTrue(AppUtility.getBoolean(splash, "IS_GOOGLE_AD", false));
        assertEquals("banner-unit-1", AppUtility.getString(splash, "GOOGLE_BANNER", ""));
        Device.next(LyTutorialActivity.class);
    }

    @Test
    public void tutorialLeadsToHome() {
        LyTutorialActivity tutorial = Robolectric.buildActivity(LyTutorialActivity.class).setup().get();
        // The start button must both finish the tutorial and start the main activity. The class
        // name of the next started intent identifies which activity that is.
        tutorial.findViewById(R.id.start).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(LyricalMainActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * This is the preferences file named after the package. It is read directly so that
     * FORCEFULLY_UPDATE can be read as an int.
     */
    private static SharedPreferences preferences() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Starts the splash against the fake server and waits until both settings calls are done. */
    private static void splashAgainst(FakeServer server) throws Exception {
        // The property is set before the splash is built so that its requests go to this server.
        System.setProperty("backend.url", server.url());
        Robolectric.buildActivity(LySplashActivity.class).setup();
        Device.waitFor("settings", () -> preferences().contains("FORCEFULLY_UPDATE"));
    }

    @Test
    public void adSettingsRules() throws Exception {
        // The server closes when the try block ends, which is after splashAgainst has seen the
        // settings stored. The assertions that follow only read preferences.
        try (FakeServer server = new FakeServer()) {
            server.answer("/ads_settings", 200, "{\"data\":{\"counter\":\"  \",\"google_ad\":\"1\","
                    + "\"google_banner\":\"b\",\"google_int\":\"i\",\"google_native\":\"n\",\"facebook_ad\":\"1\","
                    + "\"facebook_banner\":\"fb\",\"facebook_int\":\"fi\",\"facebook_native\":\"\",\"app_next\":\"2\",\"is_qureka\":\"\"}}")
                    .answer("/settings", 200, "{\"data\":{}}");
            splashAgainst(server);
        }
        Context app = RuntimeEnvironment.getApplication();
        // A blank counter falls back to 5; "1" switches a network on unless one of its ids is empty,
        // and an empty switch is off.
        assertEquals("5", AppUtility.getString(app, "COUNTER", ""));
        assertTrue(AppUtility.getBoolean(app, "IS_GOOGLE_AD", false));
        // facebook_ad is "1", but facebook_native is empty, so the Facebook flag stays off.
        assertFalse(AppUtility.getBoolean(app, "IS_FACEBOOK_AD", true));
        assertFalse(AppUtility.getBoolean(app, "IS_STARTAPP_AD", true));
        assertFalse(AppUtility.getBoolean(app, "IS_APP_AD_LINK", true));
        // With no link in the reply, the ad link falls back to the app's own Play Store page.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                AppUtility.getString(app, "APP_ADS_LINK", ""));
        // Global settings without an update level fall back to level 3 and this package.
        assertEquals(3, preferences().getInt("FORCEFULLY_UPDATE", 0));
        assertEquals(app.getPackageName(), AppUtility.getString(app, "FORCEFULLY_UPDATE_PKG", ""));
    }

    @Test
    public void httpErrorTurnsEveryAdFlagOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // All four flags are first set to true, so the false values read afterwards show that the
        // failed call switched them off and did not just leave defaults.
        String[] flags = {"IS_GOOGLE_AD", "IS_FACEBOOK_AD", "IS_APP_AD_LINK", "IS_STARTAPP_AD"};
        for (String flag : flags) {
            AppUtility.saveBoolean(app, flag, true);
        }
        // The banner id is seeded to show that a failed call clears only the switches and keeps
        // the stored ids.
        AppUtility.saveString(app, "GOOGLE_BANNER", "kept");
        try (FakeServer server = new FakeServer()) {
            // Both settings calls fail with 500, yet the update level is still stored as 3. That
            // is why splashAgainst's wait ends here.
            server.answer("/ads_settings", 500, "{}").answer("/settings", 500, "{}");
            splashAgainst(server);
        }
        for (String flag : flags) {
            assertFalse(flag, AppUtility.getBoolean(app, flag, true));
        }
        assertEquals("kept", AppUtility.getString(app, "GOOGLE_BANNER", ""));
        assertEquals(3, preferences().getInt("FORCEFULLY_UPDATE", 0));
    }

    @Test
    public void offlineOnlyToasts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try (FakeServer server = new FakeServer()) {
            splashAgainst(server);
            Device.waitFor("toast", () -> "Please Connect to Internet.".equals(ShadowToast.getTextOfLatestToast()));
            // When offline, the splash must not reach the login endpoint.
            assertFalse(server.asked.contains("/api/login"));
        }
    }

    @Test
    public void failedLoginToastsAndStays() throws Exception {
        try (FakeServer server = new FakeServer()) {
            // A stored key and an API base pointing at this server send the splash's login to the
            // failing /api/login below.
            SharedUtils.set(SharedString.MYGST_KEY, "key");
            SharedUtils.set(SharedString.MYGST_APIB, server.url() + "api/");
            server.answer("/api/login", 401, "{\"message\":\"invalid secret key\"}")
                    .answer("/settings", 200, "{\"data\":{\"forcefully_update\":\"\",\"forcefully_update_package\":\"p\"}}");
            splashAgainst(server);
            Device.waitFor("toast", () -> "Something Went Wrong.".equals(ShadowToast.getTextOfLatestToast()));
            // The 401 leaves no token, so the access token preference reads as empty.
            assertEquals("", SharedUtils.getPref(Utils.Access_Token));
            // An empty update level falls back to 3, and start-up goes on to the login.
            assertEquals(3, preferences().getInt("FORCEFULLY_UPDATE", 0));
        }
    }
}
