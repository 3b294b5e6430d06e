package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.raldevel.snackyvideos.app2021.AdUtils.AppUtility;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedString;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private String backend;

    @Before
    public void setUp() throws Exception {
        backend = Device.backend();
    }

    @Test
    public void splashStoresSettingsAndLoginThenOpensTutorial() throws Exception {
        LySplashActivity splash = Robolectric.buildActivity(LySplashActivity.class).setup().get();
        Device.waitFor("login", splash::isFinishing);

        assertTrue(SharedUtils.getPref(Utils.Access_Token).matches("Bearer [0-9a-f]+"));
        assertEquals(backend.substring(7, backend.length() - 1), SharedUtils.getPref(Utils.Mainbase));
        assertEquals("u01", SharedUtils.getPref(Utils.BaseU01));
        assertEquals("v03", SharedUtils.getPref(Utils.BaseV03));
        assertEquals(backend + "api/", SharedUtils.get(SharedString.MYGST_APIB));
        assertTrue(AppUtility.getBoolean(splash, "IS_GOOGLE_AD", false));
        assertEquals("banner-unit-1", AppUtility.getString(splash, "GOOGLE_BANNER", ""));
        Device.next(LyTutorialActivity.class);
    }
}
