/*
 * Drives the video preview screen, opened from a JSON video in its intent, through downloading a
 * template and opening the editor with that template's options. `temp` names files in the
 * preview's download folder, which `EditorTest` also uses for its template. Further tests check
 * the size text, the network, storage and existing-file checks, a download that fails, and a back
 * press that cancels a download still running. Tests point the media host at a local closed or
 * silent port to make the download fail or hang.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.raldevel.snackyvideos.app2021.Retrofit.APIClientLyrical;
import com.raldevel.snackyvideos.app2021.Retrofit.LyricalVideoModel;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Shared with `EditorTest`, which uses the same video to open the editor.
     */
    static final String VIDEO_101 = "{\"id\":\"101\",\"vname\":\"Morning Rain\",\"vthumb\":\"thumb_b.jpg\","
            + "\"vurl\":\"tmpl_a.crt\",\"purl\":\"prev_a.crt\",\"vcount\":47}";

    @After
    public void tearDown() {
        // A test can set this static video model, so it is cleared after each test.
        Utils.static_video_model_data = null;
    }

    /** The preview of the given video, opened by its intent alone, as on the first launch. */
    private static ActivityController<LyPreviewVideoActivity> preview(LyricalVideoModel video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyPreviewVideoActivity.class)
                .putExtra("video_object", new Gson().toJson(video));
        return Robolectric.buildActivity(LyPreviewVideoActivity.class, intent).setup();
    }

    /** A file in the folder where the preview downloads its templates. */
    static File temp(String name) {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/.Temp_Video/" + name);
    }

    @Test
    public void createDownloadsTheTemplateAndOpensTheEditorWithItsOptions() throws Exception {
        Device.login();
        Device.storage(200L << 20);
        // Fetches the first video of category "13" from the API, using the stored access token, so
        // the preview gets a real video, here id "101".
        LyricalVideoModel video = APIClientLyrical.getInterface().getCat_Video(
                Collections.singletonMap("Authorization", SharedUtils.getPref(Utils.Access_Token)),
                Utils.appId, "1", "13", "").execute().body().getData().get(0);
        assertEquals("101", video.getId());
        ActivityController<LyPreviewVideoActivity> screen = preview(video);
        LyPreviewVideoActivity preview = screen.get();

        preview.findViewById(R.id.create_video).performClick();
        assertTrue(preview.dialog.isShowing());
        // Waits until the preview has queued the editor's start, which happens after the download.
        Device.waitFor("editor", () -> shadowOf(preview).peekNextStartedActivity() != null);

        File template = temp("tmpl_a.mp4");
        // The downloaded template must match the server's media file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/tmpl_a.mp4")),
                Files.readAllBytes(template.toPath()));
        assertFalse(preview.dialog.isShowing());
        Intent editor = Device.next(LyVideoEditorActivity.class).getIntent();
        assertEquals("1", editor.getStringExtra("total_image"));
        assertEquals("9,16", editor.getStringExtra("image_ratio"));
        assertEquals("3", editor.getStringExtra("duration"));
        assertEquals(template.getPath(), editor.getStringExtra("picturePath"));
        assertEquals("tmpl_a.mp4", editor.getStringExtra("video_title"));
        assertEquals(video.getPurl(), editor.getStringExtra("opt_video"));
        assertTrue(editor.getStringExtra("ff_cmd").contains("{img_url1}"));

        // Back from the editor: the screen's player is released and a new one plays the preview.
        SimpleExoPlayer player = preview.simpleExoPlayer;
        // Restarting after stop checks that the old player was released and that the download flag
        // was reset.
        screen.pause().stop().restart().resume();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertFalse(preview.downloading);

        preview.findViewById(R.id.share_video).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the video URL itself, not the downloaded file.
        assertEquals(video.getVurl(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void sizeNetworkAndExistingFileRules() throws Exception {
        // 2048 / 1024 = 2 gives "2:KB"; 5368709120 is 5 × 2^30 and still gives "5120:MB", so MB is
        // the largest unit; values under 1024 get no unit.
        assertEquals("2:KB", LyPreviewVideoActivity.formatSize(2048));
        assertEquals("5120:MB", LyPreviewVideoActivity.formatSize(5368709120L));
        assertEquals("1023", LyPreviewVideoActivity.formatSize(1023));

        LyPreviewVideoActivity preview = preview(new Gson().fromJson(VIDEO_101, LyricalVideoModel.class)).get();
        ConnectivityManager connectivity = (ConnectivityManager) preview.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the create button only shows a toast; the network is restored for
        // the checks below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        preview.findViewById(R.id.create_video).performClick();
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // 100 × 2^20 bytes of free storage is refused as low memory, while 101 × 2^20 bytes below
        // passes that check.
        Device.storage(100L << 20);
        preview.findViewById(R.id.create_video).performClick();
        assertEquals("Memory Low", ShadowToast.getTextOfLatestToast());
        assertFalse(temp("tmpl_a.mp4").exists());

        Device.storage(101L << 20);
        // An empty template file created by hand is enough for "Already Downloaded"; its length
        // staying 0 shows it was not downloaded again.
        assertTrue(temp("").mkdirs() && temp("tmpl_a.mp4").createNewFile());
        preview.findViewById(R.id.download).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.dialog.isShowing());
        assertEquals(0, temp("tmpl_a.mp4").length());

        // A download that fails after its retries closes its dialog and leaves no file behind.
        assertTrue(temp("tmpl_a.mp4").delete());
        // The socket is closed when this block ends, so the media host points at a port where
        // nothing is listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            SharedUtils.setPref(Utils.Mainbase, "127.0.0.1:" + closed.getLocalPort());
        }
        preview.findViewById(R.id.create_video).performClick();
        assertTrue(preview.dialog.isShowing());
        Device.waitFor("download to fail", () -> !preview.dialog.isShowing());
        assertFalse(temp("tmpl_a.mp4").exists());
        // After the failure the create button can be clicked again and no editor is started.
        assertTrue(preview.findViewById(R.id.create_video).isClickable());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void backWhileDownloadingCancelsTheRequest() throws Exception {
        Device.storage(200L << 20);
        // The server socket accepts the download's connection but never replies, so the download
        // stays open until back is pressed.
        try (ServerSocket silent = new ServerSocket(0)) {
            SharedUtils.setPref(Utils.Mainbase, "127.0.0.1:" + silent.getLocalPort());
            LyPreviewVideoActivity preview = preview(new Gson().fromJson(VIDEO_101, LyricalVideoModel.class)).get();
            preview.findViewById(R.id.create_video).performClick();
            assertTrue(preview.dialog.isShowing());
            // The 10 s timeouts bound `accept` and `read`, so a missing connection or close fails
            // the test instead of blocking it.
            silent.setSoTimeout(10_000);
            try (Socket download = silent.accept()) {
                preview.onBackPressed();
                download.setSoTimeout(10_000);
                // The request's connection is closed by the app once it has been read.
                while (download.getInputStream().read() != -1) {
                }
            }
            assertTrue(preview.isFinishing());
            assertFalse("no empty file left to pass for the template", temp("tmpl_a.mp4").exists());
            // Runs the main looper's pending tasks, so a late start of the editor would show up in
            // the check below.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(preview).getNextStartedActivity());
        }
    }
}
