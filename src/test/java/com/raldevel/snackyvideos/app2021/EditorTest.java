/*
 * Drives the video editor screen, built by `editor()` from a named template in `templates.json`,
 * through rendering, cancelling and ffmpeg command building. `editor()` copies the template video
 * into the download folder and turns each template option into an intent extra. `loggedArgs()`
 * reads back the argument lists the editor logs under "executeCommand". The editor and its renders
 * share static fields on `Utils` and `LyVideoEditorActivity`, which `resetStatics` clears around
 * each test. The first test also runs ffprobe from the host to check the saved file's real size.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevel.snackyvideos.app2021.Retrofit.LyricalVideoModel;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEGs for the cropper and ffmpeg
public class EditorTest {
    /** The options' names in the video API and the extras the preview gives them. */
    private static final Map<String, String> EXTRAS =
            Map.of("imglist", "image_list", "imgratio", "image_ratio", "colorkeyrand", "colorkey_rand");

    /**
     * Runs both before and after each test, so a test neither sees nor leaves behind the video
     * model, the video flag or the final path from another test.
     */
    @Before
    @After
    public void resetStatics() {
        Utils.static_video_model_data = null;
        LyVideoEditorActivity.flag_video = false;
        LyVideoEditorActivity.resized_video_path_final = null;
    }

    /** The editor as the preview opens it for video 101 once its template video is downloaded. */
    private static ActivityController<LyVideoEditorActivity> editor(String template) throws Exception {
        // Each value of the chosen template is read with `getAsString`, so every option must be a
        // JSON primitive; a template name missing from the file leaves `options` null and the loop
        // below throws.
        JsonObject options;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data/templates.json"))) {
            options = new Gson().fromJson(in, JsonObject.class).getAsJsonObject(template);
        }
        Utils.static_video_model_data = new Gson().fromJson(PreviewTest.VIDEO_101, LyricalVideoModel.class);
        File video = PreviewTest.temp("tmpl_a.mp4");
        // `Files.copy` needs the parent folder to exist, and it throws if the target is already
        // there, so each test copies the template into a fresh location.
        video.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/media/tmpl_a.mp4"), video.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyVideoEditorActivity.class)
                .putExtra("opt_video", Utils.static_video_model_data.getPurl())
                .putExtra("picturePath", video.getPath())
                .putExtra("video_title", video.getName());
        for (Map.Entry<String, JsonElement> option : options.entrySet()) {
            intent.putExtra(EXTRAS.getOrDefault(option.getKey(), option.getKey()), option.getValue().getAsString());
        }
        // `setup()` takes the activity through create, start and resume, so its views and adapter
        // exist when this returns.
        return Robolectric.buildActivity(LyVideoEditorActivity.class, intent).setup();
    }

    private static List<String> loggedArgs() {
        List<String> args = new ArrayList<>();
        // Drops the first four characters of each logged message and keeps the rest; the list
        // follows the log's order.
        ShadowLog.getLogsForTag("executeCommand").forEach(item -> args.add(item.msg.substring(4)));
        return args;
    }

    @Test
    public void pickCropAndSaveRendersTheVideoAndOpensTheSavedScreen() throws Exception {
        // `200L << 20` is 200 × 1,048,576 = 209,715,200 bytes of free storage.
        Device.storage(200L << 20);
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // `mkdirs` returns true only if it created the folder, so this also checks that the folder
        // was missing before.
        assertTrue(downloads.mkdirs()); // a phone has it
        LyVideoEditorActivity editor = editor("one").get();
        RecyclerView slots = editor.findViewById(R.id.num_img_list);
        assertEquals(1, slots.getChildCount());

        slots.getChildAt(0).findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(editor.getCacheDir(), "photo.jpg");
        // A 300×400 photo is taller than wide, so the crop to the template's ratio has real work
        // to do.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The cropper is only created, not resumed; its result code and result intent are then
        // handed back to the editor as the answer to request 203.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String cropped = editor.selectedImagePaths[0];
        assertEquals(cropped, editor.imagePaths[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(cropped)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals("image/jpeg", bounds.outMimeType);
        // Checks a 9:16 width-to-height ratio without division: for example 360×640 gives 9·640 =
        // 5760 = 16·360.
        assertEquals(9 * bounds.outHeight, 16 * bounds.outWidth);

        // Clears the pick and crop intents already started, so the next started activity looked up
        // after saving is the one opened by the save.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        editor.findViewById(R.id.save_video).performClick();
        // Saving renders the video and then crops it; the editor finishes only once both steps are
        // done.
        Device.waitFor("render and crop", editor::isFinishing);

        assertEquals("Video Saved in Gallery.", ShadowToast.getTextOfLatestToast());
        String saved = Device.next(LyShareWin.class).getIntent().getStringExtra("videourl");
        File file = new File(saved);
        assertEquals(new File(downloads, editor.getString(R.string.app_name) + "/Created"), file.getParentFile());
        // The expected name is "video_", then five two-digit groups and a four-digit group split
        // by underscores, then "_.mp4".
        assertTrue(file.getName(), file.getName().matches("video_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\.mp4"));
        assertTrue(file.length() > 1024);
        // `cmd` is the crop command; index 2 is the path that follows "-i", which is the rendered
        // video before cropping.
        String rendered = editor.cmd[2];
        assertEquals(file.getName().replace("_.mp4", ".mp4"), new File(rendered).getName());
        // The intermediate render is deleted once the crop has written the saved file.
        assertFalse(new File(rendered).exists());
        // `crop=360:440:0:100` keeps a 360-wide, 440-high area starting 100 pixels down from the
        // top-left corner; ffprobe below confirms the 360,440 size.
        assertEquals(Arrays.asList("-y", "-i", rendered, "-vf", "crop=360:440:0:100", saved), Arrays.asList(editor.cmd));
        List<String> args = loggedArgs();
        // The first "-i" of the logged render command is followed by the cropped photo, and the
        // last argument is the render's output.
        assertEquals(cropped, args.get(args.indexOf("-i") + 1));
        assertEquals(rendered, args.get(args.size() - 1));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v",
                "-show_entries", "stream=width,height", "-of", "csv=p=0", saved).start();
        assertEquals("360,440", new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
    }

    @Test
    public void stoppingTheRenderStopsFfmpeg() throws Exception {
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ActivityController<LyVideoEditorActivity> screen = editor("one");
        LyVideoEditorActivity editor = screen.get();
        // "-re" reads the input at its own pace, so the render takes its 3 s.
        editor.ff_cmd = "-y&-re&-f&lavfi&-i&color=c=blue:s=64x64:d=30&-c:a&aac&{dest_url}";
        editor.findViewById(R.id.save_video).performClick();
        // Looks for a child process of the test JVM whose command ends with "ffmpeg", so the back
        // press below happens while the render is running.
        Device.waitFor("ffmpeg", () -> ProcessHandle.current().children()
                .anyMatch(p -> p.info().command().orElse("").endsWith("ffmpeg")));
        editor.onBackPressed();
        // Back only asks for confirmation; the "yes" button of that dialog is what finishes the
        // editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
        // Keeps a reference to the player before stopping, so the check below can look at that
        // same instance after the screen has let it go.
        SimpleExoPlayer player = editor.simpleExoPlayer;
        screen.pause().stop();
        assertEquals("the closed editor's player is released", Player.STATE_IDLE, player.getPlaybackState());
        // A cancelled render logs under "RETURN_CODE_CANCEL"; after that, no saved screen may have
        // been started.
        Device.waitFor("ffmpeg to stop", () -> !ShadowLog.getLogsForTag("RETURN_CODE_CANCEL").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void commandRules() throws Exception {
        // Template "two": image_list has the default image before the two slots.
        LyVideoEditorActivity editor = editor("two").get();
        // The adapter shows two slots, while `imagePaths` below holds three entries, because the
        // default image comes first.
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.num_img_list)).getAdapter().getItemCount());
        editor.imagePaths = new String[]{"bg.png", "a.jpg", "b.jpg"};
        // `mkString` fills the placeholders of the "&"-separated template command and puts the
        // given output last.
        String[] filled = editor.mkString(editor.ff_cmd, new StringBuilder("out.mp4")).split("&");
        List<String> inputs = new ArrayList<>();
        for (int i = 0; i < filled.length; i++) {
            if (filled[i].equals("-i")) {
                inputs.add(filled[i + 1]);
            }
        }
        // Inputs come out in slot order, and the template video from `picturePath` is the last
        // input.
        assertEquals(Arrays.asList("bg.png", "a.jpg", "b.jpg", editor.picturePath), inputs);
        assertEquals("out.mp4", filled[filled.length - 1]);

        // The preset tokens go, the copy stops at "-c:a", the last "-t <duration>" moves to the end.
        String in = new File(editor.getCacheDir(), "missing.jpg").getPath();
        String out = new File(editor.getCacheDir(), "out.mp4").getPath();
        // The dialog is shown first, so the failing render can be seen closing it.
        editor.dialog.show();
        editor.executeCommand(new String[]{"-y", "-preset", "ultrafast", "-i", in, "-pix_fmt", "yuv420p",
                "-profile:v", "baseline", "-t", "4", "-r", "25", "-acodec", "aac", "-c:a", "aac", "-b:a", "128k", out});
        // Worked through: the "-preset", "-pix_fmt", "-profile:v" and "-acodec" pairs are dropped,
        // "-t 4" moves after "-r 25", copying stops at "-c:a", and then "-strict -2 -c:a copy
        // -flags +global_header" and the output follow.
        assertEquals(Arrays.asList("-y", "-i", in, "-r", "25", "-t", "4", "-strict", "-2", "-c:a", "copy",
                "-flags", "+global_header", out), loggedArgs());
        // The input file does not exist, so ffmpeg fails and its failure is logged under
        // "mobile-ffmpeg".
        Device.waitFor("ffmpeg to fail", () -> !ShadowLog.getLogsForTag("mobile-ffmpeg").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("mobile-ffmpeg").get(0).msg.contains("failed with rc="));
        assertFalse("a failed render closes its dialog", editor.dialog.isShowing());

        // The duration as the last copied token, right before "-c:a".
        ShadowLog.clear();
        editor.executeCommand(new String[]{"-i", in, "-t", "4", "-c:a", "aac", out});
        assertEquals(Arrays.asList("-i", in, "-t", "4", "-strict", "-2", "-c:a", "copy",
                "-flags", "+global_header", out), loggedArgs());
        Device.waitFor("ffmpeg to fail", () -> !ShadowLog.getLogsForTag("mobile-ffmpeg").isEmpty());

        // A template without an image list still opens.
        Robolectric.buildActivity(LyVideoEditorActivity.class, new Intent(editor, LyVideoEditorActivity.class)
                .putExtra("total_image", "1").putExtra("opt_video", "")).setup();

        // Progress is the last "time=" of a line over the duration (4 s); other lines keep it.
        assertEquals(50, editor.progress_matcher("frame=25 time=00:00:01.00 bitrate=1k time=00:00:02.00 speed=1x"));
        assertEquals(50, editor.progress_matcher("Press [q] to stop"));
        assertEquals(75, editor.progress_matcher("size=1kB time=00:00:03.00"));
    }
}
