/*
 * Drives the home screen against the server data in `stubs/server/data/videos.json`, checking
 * paging, categories, the drawer, the menu links and the update notice. `serverVideos` gives the
 * expected ids in server order, and `shownIds` and `videos` read what the screen's list and
 * adapter hold. `updateDialogRules` swaps the API base for a `FakeServer` so each get-update
 * answer can be chosen. Ad placement and video URL building are checked by calling the screen's
 * own code directly, the ad insert through reflection.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.raldevel.snackyvideos.app2021.Retrofit.LyricalVideoModel;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedString;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // `selectedCat` is static and a test changes it, so each test starts again from category
        // "13".
        LyricalMainActivity.selectedCat = "13";
    }

    private static int videos(LyricalMainActivity home) {
        RecyclerView.Adapter<?> adapter = home.all_videos.getAdapter();
        // -1 means the list has no adapter yet, which keeps it apart from an empty list in the
        // waits below.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The ids of the stand-in server's videos in a category, in its order. */
    private static List<String> serverVideos(String category) throws Exception {
        List<String> ids = new ArrayList<>();
        try (FileReader reader = new FileReader("stubs/server/data/videos.json")) {
            for (JsonElement video : new Gson().fromJson(reader, JsonArray.class)) {
                // Searches for the quoted id in the JSON text of the "cid" array, so category "1"
                // matches "1" but not "13".
                if (video.getAsJsonObject().getAsJsonArray("cid").toString().contains("\"" + category + "\"")) {
                    ids.add(video.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        return ids;
    }

    private static List<String> shownIds(LyricalMainActivity home) {
        List<String> ids = new ArrayList<>();
        for (Object item : home.menuItemsAndAds) {
            // Casts every item to a video, so this works only while the list holds no ads.
            ids.add(((LyricalVideoModel) item).getId());
        }
        return ids;
    }

    /** Draws a frame, which moves the drawer's slide on, as the screen's next frame would. */
    private static DrawerLayout drawn(LyricalMainActivity home) {
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return home.drawerLayout;
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The update notice is told apart from other shown dialogs by its app name view, and
            // only a dialog still showing counts.
            if (dialog.findViewById(R.id.appname) != null && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void homeShowsCategoriesAndPagesThroughVideos() throws Exception {
        Device.login();
        List<String> home13 = serverVideos("13");
        LyricalMainActivity home = Robolectric.buildActivity(LyricalMainActivity.class).setup().get();
        // Pages hold six videos; the first page counts as loaded once six are shown and the
        // loading dialog has closed.
        Device.waitFor("first page", () -> videos(home) == 6 && !home.dialogHome.isShowing());
        Device.waitFor("categories", () -> home.all_category.getAdapter() != null);
        assertEquals(4, home.all_category.getAdapter().getItemCount());
        assertEquals(home13.subList(0, 6), shownIds(home));

        home.all_videos.scrollBy(0, 100_000);
        Device.waitFor("page 2", () -> videos(home) == 12);
        home.all_videos.scrollBy(0, 100_000);
        Device.waitFor("last page", () -> videos(home) == home13.size());
        assertEquals(home13, shownIds(home));
        // After the last page, `nextPage` is "0", and a further scroll must not bring the loading
        // frame back.
        assertEquals("0", home.nextPage);
        home.all_videos.scrollBy(0, 100_000);
        assertEquals(View.GONE, home.frame_loading.getVisibility());

        // The update notice announces 3.1 while this is 3.0.
        Dialog notice = updateDialog();
        assertEquals("Lyrical Status Pro", ((TextView) notice.findViewById(R.id.appname)).getText().toString());
        notice.findViewById(R.id.yes).performClick();

        // Trending starts at its first page and pages on through its own videos.
        home.findViewById(R.id.btnTrending).performClick();
        Device.waitFor("trending", () -> !home.dialogHome.isShowing());
        assertEquals(serverVideos("1").subList(0, 6), shownIds(home));
        assertEquals(home.getColor(R.color.orange), ((TextView) home.findViewById(R.id.txttending)).getCurrentTextColor());
        List<String> trending = serverVideos("1");
        home.all_videos.scrollBy(0, 100_000);
        Device.waitFor("trending page 2", () -> videos(home) == trending.size());
        assertEquals(trending, shownIds(home));

        // Child 2 of the category list is the category with id "7", as the check of `selectedCat`
        // below shows.
        View love = home.all_category.getChildAt(2);
        love.findViewById(R.id.cat_img).performClick();
        assertEquals("7", LyricalMainActivity.selectedCat);
        Device.waitFor("category", () -> !home.dialogHome.isShowing());
        assertEquals(serverVideos("7").subList(0, 6), shownIds(home));

        home.findViewById(R.id.ivNavigation).performClick();
        // Each poll draws a frame, so the drawer's slide moves on while the test waits.
        Device.waitFor("drawer", () -> drawn(home).isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        // With the drawer open, back closes the drawer instead of finishing the screen.
        assertFalse(home.isFinishing());
        Device.waitFor("drawer closed", () -> !drawn(home).isDrawerVisible(GravityCompat.START));

        home.findViewById(R.id.rate_app).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("?id=" + home.getPackageName()));
        home.findViewById(R.id.share_app).performClick();
        // Sharing starts a chooser, so the share text is read from the intent inside it.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));
        home.findViewById(R.id.collection_view).performClick();
        assertEquals(LyAlbumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the home against the fake server's get-update answer and lets it settle. */
    private static LyricalMainActivity homeWithUpdate(FakeServer server, String must, String type, String version) throws Exception {
        // The answer is a single update entry; `must`, `type` and `newversionname` are the fields
        // the rules below vary.
        server.answer("/api/get-update", 200, "{\"data\":[{\"name\":\"Promo\",\"des\":\"d\",\"icon_app\":\"\",\"packag\":"
                + "\"market://details?id=x\",\"must\":\"" + must + "\",\"what\":\"Go\",\"newversionname\":\"" + version
                + "\",\"type\":\"" + type + "\"}]}");
        LyricalMainActivity home = Robolectric.buildActivity(LyricalMainActivity.class).setup().get();
        // The fake server only answers get-update, so the screen is settled once that path was
        // asked for and the no-data view is shown.
        Device.waitFor("update asked", () -> server.asked.contains("/api/get-update") && home.no_data.getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void updateDialogRules() throws Exception {
        try (FakeServer server = new FakeServer()) {
            SharedUtils.set(SharedString.MYGST_APIB, server.url() + "api/");
            // The fake server has no categories, so the slider has nothing to move.
            homeWithUpdate(server, "true", "update", "3.1").findViewById(R.id.img_slider).performClick();
            Dialog must = updateDialog();
            // A must-update hides its "yes" button, and back leaves the dialog showing.
            assertEquals(View.GONE, must.findViewById(R.id.yes).getVisibility());
            must.onBackPressed();
            assertTrue("a must-update can't be cancelled", must.isShowing());
            // Dismissed by hand, so that `updateDialog()` does not find it again for the next two
            // screens.
            must.dismiss();

            homeWithUpdate(server, "false", "update", "3.0");
            // Version 3.0 matches the installed version, so no notice is shown.
            assertNull("no notice for the installed version", updateDialog());
            homeWithUpdate(server, "false", "promo", "9.9");
            assertNull("only an update is shown", updateDialog());
        }
    }

    @Test
    public void adsAreSpreadEvenlyThroughTheList() throws Exception {
        SharedUtils.set(SharedString.MYGST_APIB, Device.backend() + "api/");
        // Only `create()` runs, and the list, adapter and ads are filled by hand before the
        // private insert is called.
        LyricalMainActivity home = Robolectric.buildActivity(LyricalMainActivity.class).create().get();
        home.menuItemsAndAds = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            home.menuItemsAndAds.add(new LyricalVideoModel());
        }
        home.videoAdapter = new LyVideoListAdapter(home, home.menuItemsAndAds);
        // The native ad list is private, so it is reached through reflection.
        java.lang.reflect.Field ads = LyricalMainActivity.class.getDeclaredField("mNativeAds");
        ads.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            ((List<Object>) ads.get(home)).add(new UnifiedNativeAd() {
                public String getHeadline() {
                    return "ad";
                }
            });
        }
        Method insert = LyricalMainActivity.class.getDeclaredMethod("insertAdsInMenuItems");
        insert.setAccessible(true);
        insert.invoke(home);

        assertEquals(13, home.videoAdapter.getItemCount());
        for (int i = 0; i < 13; i++) {
            // Worked through: three ads and ten videos give 13 items, with ads at 0, 4 and 8 and
            // three videos after each of the first two ads, leaving videos 9–12 at the end.
            assertEquals("position " + i, i == 0 || i == 4 || i == 8, home.menuItemsAndAds.get(i) instanceof UnifiedNativeAd);
        }
        assertFalse(home.dialogHome.isShowing());
    }

    @Test
    public void videoUrlsAreBuiltFromTheLoginBases() {
        // The video URL is built from these three stored values and `Utils.appId`.
        SharedUtils.setPref(Utils.Mainbase, "media.host:81");
        SharedUtils.setPref(Utils.BaseU01, "u");
        SharedUtils.setPref(Utils.BaseV03, "v");
        LyricalVideoModel video = new Gson().fromJson("{\"vurl\":\"crt_a.crt\",\"vthumb\":\"t.crt\"}", LyricalVideoModel.class);
        // For "vurl", both "crt" parts of the name become "mp4", while "vthumb" keeps "t.crt"
        // unchanged under the same base path.
        assertEquals("http://media.host:81/u/v/" + Utils.appId + "/mp4_a.mp4", video.getVurl());
        assertEquals("http://media.host:81/u/v/" + Utils.appId + "/t.crt", video.getVthumb());
        // A video with no "purl" gives an empty string, not null.
        assertEquals("", video.getPurl());
    }
}
