/*
 * Lets the user replace a template's pictures (or supply one resized video), previews the
 * template's sample clip with ExoPlayer, and renders the result with two chained mobile-ffmpeg
 * runs. onCreate reads the template settings from the Intent (or the saved Bundle), fills the
 * image slots, and builds the thumbnail list and the progress dialog. Tapping a thumbnail goes
 * through Click_Adapter to the gallery, then to the cropper, and onActivityResult stores the
 * cropped path. Save starts Apply_Filer, which fills a command template in mkString;
 * executeCommand rewrites and runs it, then cropVideo runs, then SaveDoneRunnable opens the
 * saved-video screen. The stages pass data through the fields outputPath, dialog, flag_video and
 * the static resized_video_path_final.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.raldevel.snackyvideos.app2021.AdUtils.AdUtils;
import com.raldevel.snackyvideos.app2021.Retrofit.LyricalVideoModel;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.tuyenmonkey.mkloader.MKLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import life.knowledge4.videotrimmer.utils.FileUtils;

/**
 * All editor state sits in instance fields that the UI listeners, the AsyncTask and the ffmpeg
 * callbacks read and write in turn, so most methods depend on earlier steps having set those
 * fields.
 */
public class LyVideoEditorActivity extends Activity {
    /**
     * Request code for the gallery pick; onActivityResult matches it and opens the cropper for the
     * returned image.
     */
    public static final int REQUEST_PICK = 9162;
    /**
     * Static, so every instance shares it. When non-null, onResume shows it as a video thumbnail,
     * mkString puts it in {img_url1}, and deleteImage deletes the file. The media-scan callback in
     * callBroadCast sets it back to null.
     */
    public static String resized_video_path_final;
    /**
     * Chooses video mode. Apply_Filer uses it to pick the command template, mkString uses it to
     * pick the placeholder rules, and the save button uses it to decide whether to show the
     * audio-track chooser. Picking an image or finishing a media scan clears it.
     */
    public static boolean flag_video;
    /**
     * Paths put into the template. When its length differs from total_image, index 0 is the
     * default image for {def_img} and the user slots start at index 1.
     */
    String[] imagePaths;
    /**
     * Holds the ffmpeg destination at first. After the crop succeeds it is replaced by the cropped
     * file's path, and that path is what gets passed to LyShareWin.
     */
    String outputPath = "";
    Dialog dialog;
    Handler handler = new Handler();
    /**
     * The last percent computed by progress_matcher. It is returned unchanged for log lines that
     * carry no time.
     */
    int progressPercent = 0;
    /**
     * Posted 500 ms after the crop pass succeeds, to finish the flow.
     */
    Runnable runnable = new SaveDoneRunnable();
    /**
     * Matches a "time=hh:mm:ss.xx" token. The unescaped "." accepts any character between the
     * seconds and the hundredths.
     */
    String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    String colorkey_rand;
    String picturePath;
    String ff_cmd;
    String ff_cmd_video;
    String ff_cmd_user;
    String opt_video;
    String total_image;
    String image_list;
    SimpleExoPlayer simpleExoPlayer;
    String video_resolution;
    String image_ratio;
    RelativeLayout lyClick;
    String duration;
    long durationSeconds;
    public MKLoader progressLoader;
    ImageView view_thumb;
    String temppath;
    RelativeLayout video_list;
    Animation animation;
    CardView save_video;
    RelativeLayout playing_status;
    /**
     * Holds exactly total_image entries and backs the thumbnail adapter. It mirrors the
     * user-editable slots of imagePaths.
     */
    String[] selectedImagePaths;
    /**
     * The filled template split on "&" into separate ffmpeg arguments.
     */
    String[] ffCommands;
    RadioButton rb_original;
    RadioButton rb_track;
    Apply_Filer applyFiler;
    /**
     * The last command argument, which is the render destination.
     */
    String CropTempPath;
    public PlayerView exoPlayerVideoDetail;
    private ProgressBar progressBarExoplayer;
    private ImageView videoView;
    private String downloadFileName = "";

    /**
     * Builds Download/<app_name>/Created under external storage, creating each directory with
     * mkdir when it is missing. The returned path ends with a separator.
     */
    public final String getDestinationPath(Activity activity) {
        File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Download/" + getString(R.string.app_name));
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File createdDir = new File(appDir, "Created");
        if (!createdDir.exists()) {
            createdDir.mkdir();
        }
        return createdDir.getAbsolutePath() + File.separator;
    }

    /**
     * image_ratio is "w,h", for example "9,16", which gives the cropper a 9:16 aspect. A missing
     * second value or a non-number throws and is only logged, so the cropper does not open. The
     * cropper reports back to onActivityResult with request code 203.
     */
    private void beginCrop(Uri uri) {
        if (uri != null) {
            try {
                String[] split = image_ratio.split(",");
                CropImage.activity(uri).setAspectRatio(Integer.parseInt(split[0]), Integer.parseInt(split[1])).start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reads the last "time=hh:mm:ss.xx" in an ffmpeg log line and returns the progress in percent of the duration
    public int progress_matcher(String line) {
        Pattern pattern = Pattern.compile(timeRegex);
        Matcher matcher = pattern.matcher(line);
        // An empty line, or one without "time=", leaves the progress as it was and returns
        // progressPercent again.
        if (TextUtils.isEmpty(line) || !line.contains("time=")) {
            return progressPercent;
        }
        float progress = 0.0f;
        int durationInSeconds = (int) durationSeconds;
        // Only the last match in the line counts, because each pass overwrites progress.
        while (matcher.find()) {
            String value = matcher.group();
            String[] time = value.substring(value.lastIndexOf('=') + 1).split(":");
            // Example: "time=00:00:15.00" gives 0*3600 + 0*60 + 15 = 15 s; with durationSeconds 30
            // that is 15*100/30 = 50 percent. A zero duration gives a float Infinity or NaN, which
            // the int cast turns into Integer.MAX_VALUE or 0.
            float seconds = (Float.parseFloat(time[0]) * 3600.0F) + (Float.parseFloat(time[1]) * 60.0F) + Float.parseFloat(time[2]);
            progress = ((seconds * 100.0F) / durationInSeconds);
        }
        progressPercent = (int) progress;
        return (int) progress;
    }

    /**
     * Scans the whole external storage root. When the scan completes, the callback clears the
     * static video path and flag_video, so the editor goes back to image mode.
     */
    public void callBroadCast() {
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().toString()}, null, (path, uri) -> {
            resized_video_path_final = null;
            flag_video = false;
        });
    }

    /**
     * Deletes every file in a fixed temp-frame folder under the external storage root, then
     * deletes the resized video file. Each successful delete starts a media scan. Any exception is
     * only logged.
     */
    public void deleteImage() {
        try {
            if (imagePaths != null) {
                for (int i = 0; i < imagePaths.length; i++) {
                    // The folder does not depend on i, so every pass after the first finds it
                    // already emptied.
                    File tempFrameDir = new File("/storage/emulated/0/Swag Video Status Maker/.Temp_Frame");
                    if (tempFrameDir.isDirectory()) {
                        String[] children = tempFrameDir.list();
                        for (int j = 0; j < children.length; j++) {
                            File file = new File(tempFrameDir, children[j]);
                            if (file.exists()) {
                                if (file.delete()) {
                                    callBroadCast();
                                }
                            }
                        }
                    }
                }
            }

            // Reads the static path. If a scan callback has already cleared it, this part is
            // skipped.
            if(resized_video_path_final!=null) {
                File resized_video_file = new File(resized_video_path_final);
                if (resized_video_file.exists()) {
                    if (resized_video_file.delete()) {
                        callBroadCast();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the template command so it ends with a fixed duration and fixed audio options, then
     * runs it asynchronously. Example: ["-i","a.jpg","-t","30","-r","25","-c:a","aac","out.mp4"]
     * with duration "30" is copied as ["-i","a.jpg","-t","30","-r","25"]. The backward pass
     * removes "30" and then "-t". The result is
     * ["-i","a.jpg","-r","25","-t","30","-strict","-2","-c:a","copy","-flags","+global_header","out.mp4"].
     */
    public void executeCommand(final String[] command) {
        ArrayList<String> args = new ArrayList<>();
        // The destination is always the template's last token, and it is appended again at the
        // end.
        CropTempPath = command[command.length - 1];

        // Copy the command up to "-c:a", leaving out the encoder preset options
        for (int i = 0; i < command.length; i++) {
            if (!command[i].equalsIgnoreCase("-c:a")) {
                // Tokens are matched by exact equality wherever they appear, so the same words
                // used elsewhere in the template are dropped too.
                if (!command[i].equals("-preset") && !command[i].equals("ultrafast") && !command[i].equals("-pix_fmt") && !command[i].equals("yuv420p") && !command[i].equals("-profile:v") && !command[i].equals("baseline") && !command[i].equals("-acodec") && !command[i].equals("aac")) {
                    args.add(command[i]);
                }
            } else {
                break;
            }
        }
        // Walks backwards, removing every token equal to duration. It stops after removing the
        // last "-t", so only the trailing duration option is replaced.
        for (int i = args.size() - 1; i >= 0; i--) {
            if (args.get(i).equalsIgnoreCase(duration)) {
                args.remove(i);
            } else if (args.get(i).equalsIgnoreCase("-t")) {
                args.remove(i);
                break;
            }
        }
        args.add("-t");
        args.add(duration);
        args.add("-strict");
        args.add("-2");
        args.add("-c:a");
        args.add("copy");
        args.add("-flags");
        args.add("+global_header");
        args.add(command[command.length - 1]);
        String[] finalCommand = new String[args.size()];
        for (int i = 0; i < args.size(); i++) {
            finalCommand[i] = args.get(i);
            Log.e("executeCommand", "@-->" + args.get(i));
        }
        // A non-numeric duration throws here, before ffmpeg starts. Apply_Filer's catch handles
        // the exception, and the progress dialog stays open.
        durationSeconds = Long.parseLong(duration);
        // Return code 0 chains into the crop pass. Code 255 (cancel) shows a toast, closes the
        // progress dialog and calls onResume to restart the preview. Any other code is logged,
        // toasted and closes the dialog.
        FFmpeg.executeAsync(finalCommand, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == 0) {
                    Log.i("mobile-ffmpeg", "##-Async command execution completed successfully.");
                    Log.e("RETURN_CODE_SUCCESS", "@@@@----------->" + outputPath);

                    // outputPath still holds the destination that Apply_Filer set before this run.
                    cropVideo(outputPath);
                } else if (returnCode == 255) {
                    Log.i("RETURN_CODE_CANCEL", "##-Async command execution cancelled by user.");
                    Toast.makeText(getApplication(), "Fail to Render. Please Go back_btn and Try Again..", Toast.LENGTH_SHORT).show();
                    try {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("mobile-ffmpeg", String.format("##-Async command execution failed with rc=%d.", returnCode));
                    Toast.makeText(getApplication(), "Fail to Render. Please Go back_btn and Try Again..", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The last crop command, kept in a field.
     */
    String [] cmd;
    // Crops 100px off the top and bottom of the rendered video into a "<name>_" copy
    private void cropVideo(final String videoPath) {

        // The crop writes to a sibling file with "_" added to the base name. For example,
        // ".../video_x.mp4" becomes ".../video_x_.mp4". The replace runs on the whole path, so any
        // other occurrence of the base name in the path is changed as well.
        temppath = videoPath;
        String replace = new File(temppath).getName().replace(".mp4", "");
        temppath=temppath.replace(replace,replace+"_");

        // "-y" overwrites an existing file. With video_resolution "720x1280" the filter is
        // crop=720:1080:0:100, which keeps the full width and drops 100 px from the top and 100 px
        // from the bottom. The value must have the form "WxH" with a numeric height.
        cmd = new String[]{
                "-y",
                "-i",
                videoPath,
                "-vf",
                "crop="+ video_resolution.split("x")[0]+":"+(Integer.parseInt( video_resolution.split("x")[1])-200)+":0:100",
                temppath};
        FFmpeg.executeAsync(cmd, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == 0) {
                    Log.i("mobile-ffmpeg", "##-Async command execution completed successfully.");

                    try {
                        // On success the uncropped render is deleted, outputPath switches to the
                        // cropped file, the file is scanned as mp4, and the finishing runnable is
                        // posted. Failures keep the uncropped file and close the dialog.
                        new File(outputPath).delete();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    outputPath = temppath;
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(outputPath).getAbsolutePath()}, new String[]{"mp4"}, null);
                    handler.postDelayed(runnable, 500);
                } else if (returnCode == 255) {
                    Log.i("mobile-ffmpeg", "##-Async command execution cancelled by user.");
                    Toast.makeText(getApplication(), "Fail to Render. Please Go back_btn and Try Again..", Toast.LENGTH_SHORT).show();
                    try {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("mobile-ffmpeg", String.format("##-Async command execution failed with rc=%d.", returnCode));
                    Toast.makeText(getApplication(), "Fail to Render. Please Go back_btn and Try Again..", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Handles thumbnail taps. Picking is allowed only when the progress dialog exists and is
     * hidden. While rendering, or when the dialog was never built, the tap shakes the dialog
     * content and shows a wait toast.
     */
    public class Click_Adapter implements LyOnClickEvent {

        @Override
        public void click_event(View v, int pos) {

            if (dialog!=null && !dialog.isShowing()) {
                // Picking an image returns the editor to image mode.
                flag_video = false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    // Stored before the picker opens, so the crop result knows which slot to fill.
                    selectedImageIndex = pos;
                    startActivityForResult(intent, REQUEST_PICK);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LyVideoEditorActivity.this, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    if (animation != null) {
                        lyClick.startAnimation(animation);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                Toast.makeText(LyVideoEditorActivity.this, "Please Wait while Creating Video.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Runs the command-building step off the main thread. executeCommand only starts an
     * asynchronous ffmpeg run, so the task itself finishes almost at once.
     */
    public class Apply_Filer extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... params) {
            return buildAndRunCommand(params);
        }

        public Void buildAndRunCommand(Void... params) {
            try {
                // The output name is "video_" plus the current time in dd_MM_yyyy_HH_mm_ss form,
                // so names clash only within the same second.
                String timestamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
                StringBuilder destination = new StringBuilder();
                destination.append(getDestinationPath(LyVideoEditorActivity.this));
                destination.append("/video_");
                destination.append(timestamp);
                destination.append(".mp4");
                // Image mode uses ff_cmd. Video mode uses ff_cmd_video when the original-audio
                // radio button is checked. Otherwise it uses ff_cmd_user, which includes the case
                // where the chooser was never shown and rb_original is null.
                if (!flag_video) {
                    ffCommands = mkString(ff_cmd, destination).split("&");
                } else if (rb_original != null && rb_original.isChecked()) {
                    ffCommands = mkString(ff_cmd_video, destination).split("&");
                } else {
                    ffCommands = mkString(ff_cmd_user, destination).split("&");
                }
                // Set before executeCommand starts, because the ffmpeg callback reads it to find
                // the rendered file.
                outputPath = destination.toString();

                if (ffCommands.length != 0) {
                    executeCommand(ffCommands);
                    return null;
                }
                Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_SHORT).show();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    // Fills the command template's image, video and destination placeholders
    public String mkString(String command, StringBuilder destination) {
        if (flag_video) {
            if (!total_image.equals(String.valueOf(imagePaths.length))) {
                command = command.replace("{def_img}", imagePaths[0]);
            }
            command = command.replace("{img_url1}", resized_video_path_final);
        } else {
            if (!flag_video) {
                for (int i = 0; i < imagePaths.length; i++) {
                    if (total_image.equals(String.valueOf(imagePaths.length))) {
                        command = command.replace("{img_url" + (i + 1) + "}", imagePaths[i]);
                    } else if (i == 0) {
                        command = command.replace("{def_img}", imagePaths[0]);
                    } else {
                        command = command.replace("{img_url" + i + "}", imagePaths[i]);
                    }
                }
            }
        }
        // A null picturePath or resized path makes replace throw, and Apply_Filer catches the
        // exception.
        return command.replace("{video_url}", picturePath).replace("{dest_url}", destination);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful gallery pick goes straight into the cropper.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                try {
                    if (imagePaths != null && imagePaths.length > 0) {
                        Uri output = CropImage.getActivityResult(data).getUri();
                        // When imagePaths carries the extra default entry, thumbnail slot p maps
                        // to imagePaths[p+1]. selectedImagePaths always uses p. Refreshing the
                        // adapter shows the new crop.
                        if (!total_image.equals(String.valueOf(imagePaths.length))) {
                            imagePaths[selectedImageIndex + 1] = output.getPath();
                            selectedImagePaths[selectedImageIndex] = output.getPath();
                        } else {
                            imagePaths[selectedImageIndex] = output.getPath();
                            selectedImagePaths[selectedImageIndex] = output.getPath();
                        }
                        lyImageListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            CropImage.getActivityResult(data).getError();
        }

        // The 1001 video result is only checked for a readable file, and a toast is shown when it
        // is missing. No path is stored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            try {
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    File file = new File(FileUtils.getPath(this, videoUri));
                    if (!file.exists()) {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                Dialog stopdialog = new Dialog(this);
                stopdialog.setContentView(R.layout.dialog_confirm_stop);
                stopdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                stopdialog.setCancelable(false);
                stopdialog.findViewById(R.id.cancel).setOnClickListener(view -> {
                    stopdialog.dismiss();
                    dialog.show();
                });

                stopdialog.findViewById(R.id.yes).setOnClickListener(view -> {
                    deleteImage();
                    applyFiler.cancel(true);
                    FFmpeg.cancel();
                    dialog.dismiss();
                    finish();
                });

                stopdialog.findViewById(R.id.no).setOnClickListener(view -> {
                    stopdialog.dismiss();
                    dialog.show();
                });

                stopdialog.show();
                return;
            }
        }

        deleteImage();
        finish();
    }


    /**
     * Slot index recorded by Click_Adapter and read when the crop result arrives.
     */
    private int selectedImageIndex = 0;

    RecyclerView num_img_list;
    LyImageListAdapter lyImageListAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_editor);
        // Keeps the screen on so rendering is not interrupted by the display sleeping.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdUtils.showInterstitial(this);
        AdUtils.showBanner(this, findViewById(R.id.ad_banner));

        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        // Template settings arrive as Intent strings. A saved Bundle then overrides most of them,
        // but not total_image or image_list.
        total_image = getIntent().getStringExtra("total_image");
        image_list = getIntent().getStringExtra("image_list");
        video_resolution = getIntent().getStringExtra("video_resolution");
        image_ratio = getIntent().getStringExtra("image_ratio");
        colorkey_rand = getIntent().getStringExtra("colorkey_rand");
        duration = getIntent().getStringExtra("duration");
        ff_cmd = getIntent().getStringExtra("ff_cmd");
        ff_cmd_video = getIntent().getStringExtra("ff_cmd_video");
        ff_cmd_user = getIntent().getStringExtra("ff_cmd_user");
        opt_video = getIntent().getStringExtra("opt_video");
        picturePath = getIntent().getStringExtra("picturePath");
        if (bundle != null) {
            image_ratio = bundle.getString("image_ratio");
            video_resolution = bundle.getString("video_resolution");
            colorkey_rand = bundle.getString("colorkey_rand");
            duration = bundle.getString("duration");
            ff_cmd = bundle.getString("ff_cmd");
            ff_cmd_video = bundle.getString("ff_cmd_video");
            ff_cmd_user = bundle.getString("ff_cmd_user");
            picturePath = bundle.getString("picturePath");
            opt_video = bundle.getString("opt_video");
        }
        if (image_list != null) {
            if (image_list.length() > 0) {
                // The list separator is the literal "$;", with the regex escaping the dollar sign.
                imagePaths = image_list.split("\\$;");
            }
        }

        for (int i = 0; imagePaths != null && i < imagePaths.length; i++) {
            imagePaths[i] = Utils.imagevideourl
                    + SharedUtils.getPref(Utils.Mainbase)
                    + "/"
                    + SharedUtils.getPref(Utils.BaseU01)
                    + "/blackscreen/"
                    + imagePaths[i];
        }


        exoPlayerVideoDetail = findViewById(R.id.exo_player_video_detail);
        progressBarExoplayer = findViewById(R.id.progressBar_exoplayer);

        video_list = findViewById(R.id.video_list);
        view_thumb = findViewById(R.id.view_thumb);

        if (imagePaths != null) {
            if(imagePaths.length>0) {
                for (int i1 = 0; i1 < imagePaths.length; i1++) {
                    // Every slot starts as blankimage.jpg in the cache directory, replacing the
                    // URLs built just above. Cropped images later replace single slots.
                    imagePaths[i1] = getCacheDir() + "/blankimage.jpg";
                }
            }
        }

        // Sized to total_image. When imagePaths has a different length, copying starts at index 1
        // to skip the default entry. Example: total "3" with four paths gives selected[0..2] =
        // imagePaths[1..3]. A shorter imagePaths throws; the exception is logged and the remaining
        // entries stay null.
        selectedImagePaths = new String[Integer.parseInt(total_image)];
        try {
            if (selectedImagePaths != null) {
                if (selectedImagePaths.length > 0) {
                    if (!total_image.equals(String.valueOf(imagePaths.length))) {
                        for (int i1 = 0; i1 < Integer.parseInt(total_image); i1++) {
                            selectedImagePaths[i1] = imagePaths[i1 + 1];
                        }
                    } else {
                        for (int i1 = 0; i1 < Integer.parseInt(total_image); i1++) {
                            selectedImagePaths[i1] = imagePaths[i1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        num_img_list = findViewById(R.id.num_img_list);
        if (selectedImagePaths != null) {
            if (selectedImagePaths.length > 0) {
                lyImageListAdapter = new LyImageListAdapter(this, Integer.parseInt(total_image), selectedImagePaths, new Click_Adapter()
                );
                // A one-span grid laid out horizontally gives a single scrolling row of
                // thumbnails.
                num_img_list.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
                num_img_list.setItemAnimator(new DefaultItemAnimator());
                num_img_list.setAdapter(lyImageListAdapter);
            }
        }

        playing_status = findViewById(R.id.playing_status);
        videoView = findViewById(R.id.video_view);

        View back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
                    onBackPressed();
                }
        );

        LyricalVideoModel video_model_data = Utils.static_video_model_data;
        if (video_model_data != null) {
            if (video_model_data.getVthumb() != null && !isFinishing()) {

                Glide.with(this)
                        .load(video_model_data.getVthumb())
                        .into(videoView);
            }
        }

        // Builds the progress dialog only when the shared model is already set. Otherwise dialog
        // stays null, and both the save and the pick paths treat that case differently.
        setDownloadDialog();

        save_video = findViewById(R.id.save_video);
        // Pauses the preview first. A tap while rendering only shakes the dialog content. Video
        // mode first asks which audio track to use, and image mode starts rendering right away.
        save_video.setOnClickListener(v -> {
            pausePlayer();
            if (dialog != null) {
                if (dialog.isShowing()) {
                    try {
                        if (animation != null) {
                            lyClick.startAnimation(animation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

            if (flag_video) {
                Dialog audioTrackDialog = new Dialog(LyVideoEditorActivity.this);
                audioTrackDialog.setContentView(R.layout.choose_audio_track);
                audioTrackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rb_original = audioTrackDialog.findViewById(R.id.rb_original);
                rb_track = audioTrackDialog.findViewById(R.id.rb_track);

                // The radio choice is read later by Apply_Filer, so these fields must be set
                // before the task runs.
                audioTrackDialog.findViewById(R.id.done_video).setOnClickListener(v1 -> {
                            playing_status.setVisibility(View.GONE);
                            if (dialog != null) {
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                            audioTrackDialog.dismiss();
                            applyFiler = new Apply_Filer();
                            applyFiler.execute();
                        }
                );

                audioTrackDialog.show();
            } else {
                playing_status.setVisibility(View.GONE);
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                applyFiler = new Apply_Filer();
                applyFiler.execute();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Utils.static_video_model_data == null) {
            if (getIntent().getExtras() != null) {
                Gson gson = new Gson();
                Utils.static_video_model_data = gson.fromJson(getIntent().getStringExtra("video_object"), LyricalVideoModel.class);
            }
        }
        initializePlayer();

    }

    /**
     * Streams opt_video as a progressive media source, starts it at once, and loops it forever
     * with the controls hidden.
     */
    private void initializePlayer() {
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultRenderersFactory(getApplicationContext()),
                new DefaultTrackSelector());
        exoPlayerVideoDetail.setPlayer(simpleExoPlayer);

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(opt_video),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyVideoMakerApplication")),
                new DefaultExtractorsFactory(), null, null);

        simpleExoPlayer.prepare(mediaSource);
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        exoPlayerVideoDetail.hideController();
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // A spinner shows only while buffering and is hidden in every other state.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBarExoplayer.setVisibility(View.VISIBLE);
                } else {
                    progressBarExoplayer.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }
        });
    }

    /**
     * Stops playback without releasing the player. It is called from onPause and before rendering
     * starts.
     */
    public void pausePlayer() {
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.getPlaybackState();
    }

    /**
     * Resumes the preview. It is called from onResume, which the ffmpeg cancel paths also call
     * directly.
     */
    private void startPlayer() {
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.getPlaybackState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onStart builds a new player each time, so the one of this visit is released here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        simpleExoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }


    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        total_image = bundle.getString("total_image");
        image_list = bundle.getString("image_list");
        video_resolution = bundle.getString("video_resolution");
        image_ratio = bundle.getString("image_ratio");
        colorkey_rand = bundle.getString("colorkey_rand");
        duration = bundle.getString("duration");
        ff_cmd = bundle.getString("ff_cmd");
        ff_cmd_video = bundle.getString("ff_cmd_video");
        ff_cmd_user = bundle.getString("ff_cmd_user");
        picturePath = bundle.getString("picturePath");
        opt_video = bundle.getString("opt_video");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            if (resized_video_path_final != null) {
                num_img_list.setVisibility(View.GONE);
                video_list.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(resized_video_path_final)
                        .into(view_thumb);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        startPlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // String.valueOf turns a null field into the text "null", so a restored value is never
        // null.
        bundle.putString("total_image", String.valueOf(total_image));
        bundle.putString("image_list", String.valueOf(image_list));
        bundle.putString("video_resolution", String.valueOf(video_resolution));
        bundle.putString("image_ratio", String.valueOf(image_ratio));
        bundle.putString("colorkey_rand", String.valueOf(colorkey_rand));
        bundle.putString("duration", String.valueOf(duration));
        bundle.putString("ff_cmd", String.valueOf(ff_cmd));
        bundle.putString("ff_cmd_video", String.valueOf(ff_cmd_video));
        bundle.putString("ff_cmd_user", String.valueOf(ff_cmd_user));
        bundle.putString("picturePath", String.valueOf(picturePath));
        bundle.putString("opt_video", String.valueOf(opt_video));
        super.onSaveInstanceState(bundle);
    }

    /**
     * The progress dialog cannot be dismissed by touching outside it. Taps on its content only
     * shake it. Dismissing it while the loader is visible opens a stop confirmation instead of
     * closing quietly.
     */
    public void setDownloadDialog() {
        if (Utils.static_video_model_data != null) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.download_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            AdUtils.showNativeAds(this, dialog.findViewById(R.id.ad_native));

            lyClick = dialog.findViewById(R.id.click);
            lyClick.setOnClickListener(v -> {
                if (animation != null) {
                    try {
                        if (animation != null) {
                            lyClick.startAnimation(animation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            });

            progressLoader = dialog.findViewById(R.id.subi2);

            dialog.setOnDismissListener(dialogInterface -> {
                try {
                    if (progressLoader.getVisibility() == View.VISIBLE) {
                        Dialog stopDialog = new Dialog(LyVideoEditorActivity.this);
                        stopDialog.setContentView(R.layout.dialog_confirm_stop);
                        stopDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        stopDialog.setCancelable(false);
                        stopDialog.findViewById(R.id.cancel).setOnClickListener(view -> {
                            stopDialog.dismiss();
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        });

                        // "Yes" cancels the render task and closes the screen. "Cancel" and "No"
                        // re-show the progress dialog when the activity is not finishing.
                        stopDialog.findViewById(R.id.yes).setOnClickListener(view -> {
                            stopDialog.dismiss();
                            applyFiler.cancel(true);
                            dialog.dismiss();
                            finish();
                        });

                        stopDialog.findViewById(R.id.no).setOnClickListener(view -> {
                            stopDialog.dismiss();
                            dialog.show();
                        });

                        if (!isFinishing()) {
                            stopDialog.show();
                        }
                    } else {
                        dialogInterface.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * The final step after a successful crop. It shows a saved toast, closes the progress dialog,
     * deletes the temporary files, and opens LyShareWin with the cropped file's path.
     * CLEAR_TOP removes any copy of that screen above it in the back stack, and finish removes
     * this editor.
     */
    class SaveDoneRunnable implements Runnable {

        @Override
        public void run() {
            try {
                Toast.makeText(LyVideoEditorActivity.this, "Video Saved in Gallery.", Toast.LENGTH_SHORT).show();
                handler.removeCallbacks(runnable);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Runs even if the toast or the dismiss threw, so cleanup and navigation always
            // happen.
            deleteImage();
            Intent intent = new Intent(LyVideoEditorActivity.this, LyShareWin.class);
            intent.putExtra("videourl", outputPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
}
