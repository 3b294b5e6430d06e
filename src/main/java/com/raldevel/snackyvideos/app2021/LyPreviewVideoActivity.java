/*
 * Previews a video described by a process-wide static model, downloads it to a hidden folder on
 * external storage and hands it to the editor. onStart fills Utils.static_video_model_data from
 * the intent when it is empty, then builds an ExoPlayer that loops the preview URL through a
 * shared disk cache. The create and download buttons both check connectivity and free space, pick
 * a target file under the app folder's .Temp_Video directory, and then either start a
 * DownloadManager request or reuse a file that is already there. A finished download, or an
 * existing file on the create path, calls getVideos_options, which packs its first result into
 * extras for LyVideoEditorActivity. The progress dialog, the downloading flag and dlgFile are
 * shared across these steps, and onResume must build the DownloadManager before a download can
 * start.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldevel.snackyvideos.app2021.AdUtils.AdUtils;
import com.raldevel.snackyvideos.app2021.Retrofit.APIClientLyrical;
import com.raldevel.snackyvideos.app2021.Retrofit.LyOption_Model;
import com.raldevel.snackyvideos.app2021.Retrofit.LyOptions_Response;
import com.raldevel.snackyvideos.app2021.Retrofit.LyricalVideoModel;
import com.raldevel.snackyvideos.app2021.download.CheckForSDCard;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;
import com.timqi.sectorprogressview.SectorProgressView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LyPreviewVideoActivity extends Activity {

    /**
     * Surface that shows simpleExoPlayer; initializePlayer attaches a new player to it on every
     * onStart.
     */
    public PlayerView exoPlayerVideoDetail;
    private FrameLayout video_view_frame;
    SimpleExoPlayer simpleExoPlayer;
    /**
     * Progress view inside the download dialog; it is only assigned when setDownloadDialog
     * actually builds the dialog.
     */
    public SectorProgressView downloadProgress;
    /**
     * Non-cancelable download dialog. While it is showing, onResume keeps the existing
     * DownloadManager and onBackPressed cancels the running request.
     */
    Dialog dialog;
    /**
     * Rebuilt in onResume, then released and set to null in DownloadProgressCallback.onSuccess
     * once a download completes.
     */
    public DownloadManager downloadManager;
    private ProgressBar progressBarExoplayer;
    RelativeLayout create_video;
    ImageButton download;
    /**
     * Local path of the downloaded video, passed to the editor as "picturePath".
     */
    String filePath;
    ImageView backbtn;
    ImageButton share_video;

    /**
     * Id returned by downloadManager.add, kept so onBackPressed can cancel that exact request.
     */
    public int fileDownloadingId;
    /**
     * Last path segment of the video URL, used both as the local file name and as the editor's
     * "video_title".
     */
    public String downloadFileName = "";
    public String downloadUrl = "";
    /**
     * Set to true in downloadFile and reset when the download's dialog closes. While true, the
     * option callbacks dismiss the dialog and initializePlayer switches to the uncached
     * "output.mp4" source.
     */
    boolean downloading = false;
    /**
     * Target file for the download, inside tempFile. The success callback checks it before it
     * continues to the editor.
     */
    File dlgFile = null;
    /**
     * Starts as the app folder and is then reassigned to its .Temp_Video child, so after a click
     * it always points at the inner directory.
     */
    File tempFile = null;

    /**
     * True only when the primary external storage reports MEDIA_MOUNTED. Other states, such as
     * read-only, count as unavailable.
     */
    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Scales a byte count by 1024 at most twice and tags the result with a suffix after a colon,
     * which the click handlers later split on. For example, 5368709120 bytes becomes 5242880, then
     * 5120, giving "5120:MB". 2048 bytes gives "2:KB", and anything under 1024 is returned as the
     * bare number with no colon. There is no larger unit, so gigabytes are still reported in MB.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = ":KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = ":MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long
                .toString(size));

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Free space on external storage is the product of available blocks and block size, formatted
     * by formatSize. An empty string means the storage is not mounted, and both click handlers
     * stop quietly on that result.
     */
    public static String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return formatSize(availableBlocks * blockSize);
        } else {
            return "";
        }
    }


    /**
     * Fetches the editing options for a category id, sending the stored access token as the
     * Authorization header. On success it opens LyVideoEditorActivity using only the first entry
     * of ReportData. Callers must set filePath and downloadFileName first, because both are read
     * when the extras are built.
     */
    public void getVideos_options(String cat_id) {

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        headers.put("Authorization", SharedUtils.getPref(Utils.Access_Token));
        APIClientLyrical.getInterface().getCat_Video_options(headers, cat_id, Utils.appId).enqueue(new Callback<LyOptions_Response>() {
            @Override
            public void onResponse(Call<LyOptions_Response> call, Response<LyOptions_Response> response) {

                // The progress is pushed to 100 here because onProgress never shows 100 itself, so
                // the dialog completes only when the server answers.
                downloadProgress.setPercent(100);
                if (response.isSuccessful()) {

                    LyOptions_Response mList = response.body();

                    // The dialog is only shown by downloadFile. When an existing file skipped the
                    // download, there is nothing to dismiss.
                    if (downloading) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        downloading = false;
                    }

                    ArrayList<LyOption_Model> optionList = mList.ReportData;

                    for (int i = 0; i < optionList.size(); i++) {

                        Log.e("for1", "getTotal_image #@----------->" + optionList.get(i).getTotal_image());
                        Log.e("for1", "getImglist #@----------->" + optionList.get(i).getImglist());
                        Log.e("for1", "getImgratio #@----------->" + optionList.get(i).getImgratio());
                        Log.e("for1", "getVideo_resolution #@----------->" + optionList.get(i).getVideo_resolution());
                        Log.e("for1", "getFf_cmd #@----------->" + optionList.get(i).getFf_cmd());
                        Log.e("for1", "getFf_cmd_video #@----------->" + optionList.get(i).getFf_cmd_video());
                        Log.e("for1", "getFf_cmd_user #@----------->" + optionList.get(i).getFf_cmd_user());
                        Log.e("for1", "getDuration #@----------->" + optionList.get(i).getDuration());
                        Log.e("for1", "getColorkeyrand #@----------->" + optionList.get(i).getColorkeyrand());
                        Log.e("for1", "=============----------->");
                        Log.e("for1", "filePath #@----------->" + filePath);
                        Log.e("for1", "downloadFileName #@----------->" + downloadFileName);
                    }


                    // A successful response with an empty list starts nothing and shows no
                    // message, so the user stays on this screen.
                    if (optionList != null && optionList.size() > 0) {
                        Intent i = new Intent(LyPreviewVideoActivity.this, LyVideoEditorActivity.class);
                        i.putExtra("total_image", mList.ReportData.get(0).getTotal_image());
                        i.putExtra("image_list", mList.ReportData.get(0).getImglist());
                        i.putExtra("image_ratio", mList.ReportData.get(0).getImgratio());
                        i.putExtra("video_resolution", mList.ReportData.get(0).getVideo_resolution());
                        i.putExtra("ff_cmd", mList.ReportData.get(0).getFf_cmd());
                        i.putExtra("ff_cmd_video", mList.ReportData.get(0).getFf_cmd_video());
                        i.putExtra("ff_cmd_user", mList.ReportData.get(0).getFf_cmd_user());
                        i.putExtra("duration", mList.ReportData.get(0).getDuration());
                        i.putExtra("colorkey_rand", mList.ReportData.get(0).getColorkeyrand());
                        // The preview URL travels as "opt_video"; an empty string is sent when the
                        // static model has been cleared.
                        i.putExtra("opt_video", Utils.static_video_model_data != null ?
                                Utils.static_video_model_data.getPurl() : "");
                        i.putExtra("picturePath", filePath);
                        i.putExtra("video_title", downloadFileName);
                        startActivity(i);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Something Went Wrong",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<LyOptions_Response> call, Throwable t) {

                // On failure the dialog is closed only if a download had shown it, and the error
                // text from the throwable is shown as a toast.
                if (downloading) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    downloading = false;
                }
                Toast.makeText(getApplicationContext(), t.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toggles whether the create button accepts clicks. Both button handlers pass false first so
     * repeated taps are ignored, and onResume turns clicks back on.
     */
    public void handleClick(boolean val) {
        try {
            create_video.setClickable(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the active network only, so a network that is connecting but not yet connected counts
     * as offline.
     */
    public boolean isConnectingToInternet() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts a JSON body with a single "vid" property. Only failures reach the user, as a toast
     * with the throwable's message.
     */
    private void likeThis(String vId) {
        JsonObject data = new JsonObject();
        data.addProperty("vid", vId);

        APIClientLyrical.getInterface().likeVideo(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject sUpdate = response.body();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Toast.makeText(getApplicationContext(), t.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Shows the dialog and sets the downloading flag before the request exists, so the UI reflects
     * the download at once. The request retries up to 5 times at 2-second intervals and reports
     * progress every second to DownloadProgressCallback. It needs dlgFile set by a click handler
     * and downloadManager built by onResume; any exception here is swallowed and the dialog stays
     * open.
     */
    public void downloadFile() {
        try {
            dialog.show();
            downloading = true;
            DownloadRequest req = new DownloadRequest.Builder()
                    .url(Utils.static_video_model_data.getVurl())
                    .retryTime(5)
                    .retryInterval(2, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .allowedNetworkTypes(1)
                    .destinationFilePath(dlgFile.getPath())
                    .downloadCallback(new DownloadProgressCallback())
                    .build();
            // Keep the id so the request can be cancelled from onBackPressed.
            fileDownloadingId = downloadManager.add(req);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {

        // Back is the only way out while the dialog is up, since it cannot be cancelled. Any
        // running request is cancelled, and its unfinished file removed, before finish.
        super.onBackPressed();
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {

                    try {

                        if (downloadManager != null) {
                            downloadManager.cancel(fileDownloadingId);
                            dlgFile.delete();
                        }

                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_video_activity);

        // The screen is kept on while the preview plays and while a download runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdUtils.showInterstitial(this);
        AdUtils.showBanner(this, findViewById(R.id.ad_banner));
        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(v -> {
            finish();
        });

        video_view_frame = findViewById(R.id.video_view_frame);
        exoPlayerVideoDetail = findViewById(R.id.exo_player_video_detail);
        progressBarExoplayer = findViewById(R.id.progressBar_exoplayer);

        create_video = findViewById(R.id.create_video);
        // Create flow: disable the button, check the network and free space, then either download
        // the video or, if the file already exists, go straight to fetching editor options.
        create_video.setOnClickListener(v -> {
            handleClick(false);
            if (isConnectingToInternet()) {

                try {
                    // The value looks like "5120:MB", so after splitting, size[0] is the number
                    // and size[1] the unit. An empty string from unmounted storage ends the click
                    // here.
                    String[] size = getAvailableExternalMemorySize().split(":");
                    if (size.length > 0 && size[0] != null) {
                        if (size[0].trim().isEmpty()) {
                            return;
                        }

                        try {
                            // The rule is more than 100 MB free. A "KB" reading of any size fails
                            // the unit check and shows "Memory Low".
                            if (Integer.parseInt(size[0]) > 100 && size[1].equals("MB")) {

                                // download files
                                downloadUrl = Utils.static_video_model_data.getVurl();
                                // Only the last path segment of the URL is kept, so a URL ending
                                // in "/videos/clip.mp4" gives "clip.mp4".
                                downloadFileName = Utils.static_video_model_data.getVurl().substring(Utils.static_video_model_data.getVurl().lastIndexOf("/") + 1);
                                CheckForSDCard isStoragePresent = new CheckForSDCard();
                                if (isStoragePresent.isSDCardPresent()) {
                                    tempFile = new File(Environment.getExternalStorageDirectory() + "/" +
                                            getResources().getString(R.string.app_name));
                                } else {
                                    Toast.makeText(this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                                }
                                if (!tempFile.exists()) {
                                    tempFile.mkdir();
                                }
                                // Videos go into a dot-prefixed subfolder of the app folder on
                                // external storage.
                                tempFile = new File(tempFile, ".Temp_Video");
                                if (!tempFile.exists()) {
                                    tempFile.mkdir();
                                }
                                try {
                                    // An empty .nomedia file is the Android convention that tells
                                    // media scanners to skip this folder, so temporary videos stay
                                    // out of the gallery.
                                    File nomedia = new File(tempFile.getAbsolutePath() + "/.nomedia");
                                    nomedia.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                dlgFile = new File(tempFile, downloadFileName);
                                // Any existing file with this name counts as downloaded. Before
                                // the download starts, an empty placeholder file is created at the
                                // target path.
                                if (!dlgFile.exists()) {
                                    try {
                                        dlgFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    downloadFile();
                                } else {

                                    if (dlgFile != null) {
                                        filePath = dlgFile.getPath();
                                        // The file is already on disk, so the dialog never shows
                                        // and the editor options are requested at once.
                                        getVideos_options(Utils.static_video_model_data.getId());
                                    } else {

                                        handleClick(true);

                                    }
                                }
                            } else {
                                Toast.makeText(this, "Memory Low", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handleClick(true);
                Toast.makeText(this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
            }
        });


        download = findViewById(R.id.download);
        // Download flow: the same checks and target folder as the create flow, but without the
        // .nomedia marker. An existing file only produces a toast and records its path, without
        // opening the editor.
        download.setOnClickListener(v -> {
            handleClick(false);
            if (isConnectingToInternet()) {

                try {
                    String[] size = getAvailableExternalMemorySize().split(":");
                    if (size.length > 0 && size[0] != null) {
                        if (size[0].trim().isEmpty()) {
                            return;
                        }

                        try {
                            if (Integer.parseInt(size[0]) > 100 && size[1].equals("MB")) {

                                // download files
                                downloadUrl = Utils.static_video_model_data.getVurl();
                                downloadFileName = Utils.static_video_model_data.getVurl().substring(Utils.static_video_model_data.getVurl().lastIndexOf("/") + 1);
                                CheckForSDCard isStoragePresent = new CheckForSDCard();
                                if (isStoragePresent.isSDCardPresent()) {
                                    tempFile = new File(Environment.getExternalStorageDirectory() + "/" +
                                            getResources().getString(R.string.app_name));
                                } else {
                                    Toast.makeText(this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                                }
                                if (!tempFile.exists()) {
                                    tempFile.mkdir();
                                }
                                tempFile = new File(tempFile, ".Temp_Video");
                                if (!tempFile.exists()) {
                                    tempFile.mkdir();
                                }
                                dlgFile = new File(tempFile, downloadFileName);
                                if (!dlgFile.exists()) {
                                    try {
                                        dlgFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // When this download finishes,
                                    // DownloadProgressCallback.onSuccess still requests options
                                    // and opens the editor, just as the create flow does.
                                    downloadFile();
                                } else {

                                    if (dlgFile != null) {
                                        Toast.makeText(this, "Already Downloaded",
                                                Toast.LENGTH_SHORT).show();
                                        filePath = dlgFile.getPath();
                                    } else {

                                        handleClick(true);

                                    }
                                }
                            } else {
                                Toast.makeText(this, "Memory Low", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handleClick(true);
                Toast.makeText(this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is built only if the static model is already set at this point. Otherwise
        // onStart builds it once it has filled the model from the intent.
        setDownloadDialog();

        share_video = findViewById(R.id.share_video);
        share_video.setOnClickListener(v -> {

            Uri uri = Uri.parse(Utils.static_video_model_data.getVurl());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, null));

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A model already held in Utils wins over the intent. The "video_object" JSON extra is
        // parsed only when none is set.
        if (Utils.static_video_model_data == null) {
            if (getIntent().getExtras() != null) {
                Utils.static_video_model_data = new Gson().fromJson(getIntent().getStringExtra("video_object"), LyricalVideoModel.class);
            }
        }
        if (dialog == null) {
            setDownloadDialog();
        }
        // Runs on every onStart, so a new player and listener are created each time the activity
        // becomes visible again; onStop releases the previous one.
        initializePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        simpleExoPlayer.release();
    }

    /**
     * Builds a player, attaches it to the view, then loads, autoplays and loops one source. Once a
     * download has started, it plays "output.mp4" under the preview URL directly. Otherwise the
     * preview URL is read through the shared VideoCache, so replays can come from disk.
     */
    public void initializePlayer() {
        TrackSelector trackSelector = new DefaultTrackSelector();

        // Create the player
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultRenderersFactory(getApplicationContext()),
                trackSelector);

        exoPlayerVideoDetail.setPlayer(simpleExoPlayer);
        try {
            MediaSource mediaSource = null;
            if (downloading) {
                mediaSource = new ExtractorMediaSource(
                        Uri.parse(Utils.static_video_model_data.getPurl() + File.separator + "output.mp4"),
                        new DefaultDataSourceFactory(this,
                                Util.getUserAgent(this, getPackageName())),
                        new DefaultExtractorsFactory(), null, null);
            } else {
                mediaSource = new ExtractorMediaSource.Factory(
                        new CacheDataSourceFactory(VideoCache.getInstance(this), new DefaultDataSourceFactory(this, getPackageName())))
                        .createMediaSource(Uri.parse(Utils.static_video_model_data.getPurl()));
            }

            simpleExoPlayer.prepare(mediaSource);
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Controls stay hidden so the preview plays as a bare looping video.
        exoPlayerVideoDetail.hideController();


        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only errors whose message contains "Unable to connect" are handled, and the only
                // effect is hiding the controls again. Playback is not retried.
                if (error.getMessage() != null) {
                    if (error.getMessage().contains("Unable to connect")) {
                        exoPlayerVideoDetail.hideController();
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // The spinner shows only while the player is buffering. It is invisible in every
                // other state, including errors and the end of playback.
                if (state == Player.STATE_BUFFERING) {
                    progressBarExoplayer.setVisibility(View.VISIBLE);
                } else {
                    progressBarExoplayer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }
        });
    }

    /**
     * Pausing clears playWhenReady rather than stopping the player, so the loaded source and
     * position are kept for startPlayer.
     */
    public void pausePlayer() {
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.getPlaybackState();
    }

    private void startPlayer() {
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.getPlaybackState();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();

    }

    /**
     * Re-enables the create button after the editor or another screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            handleClick(true);
            if (dialog != null) {
                // A new manager is built only while no download dialog is showing, so a download
                // in progress keeps its manager and its id stays valid for cancelling. If the
                // dialog was never built, the manager is not created either.
                if (!dialog.isShowing()) {

                    // The manager uses OkHttp with a pool of 3 threads; the previous one is released.
                    if (downloadManager != null) {
                        downloadManager.release();
                    }
                    downloadManager = new DownloadManager.Builder().context(this)
                            .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                            .threadPoolSize(3)
                            .build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        startPlayer();
    }

    /**
     * Builds the non-cancelable progress dialog with its sector progress view and a native ad
     * slot. It does nothing when the static model is not set, which leaves dialog and
     * downloadProgress null.
     */
    public void setDownloadDialog() {
        if (Utils.static_video_model_data != null) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.download_progress);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            downloadProgress = dialog.findViewById(R.id.subi2);
            AdUtils.showNativeAds(this, dialog.findViewById(R.id.ad_native));

            // The progress is reset to 0 only when the model has a thumbnail and the activity is
            // not finishing.
            if (Utils.static_video_model_data != null &&
                    Utils.static_video_model_data.getVthumb() != null) {
                if (!isFinishing()) {
                    downloadProgress.setPercent(0);
                }
            }
        }
    }

    /**
     * Holds one SimpleCache for the whole process, so every instance of this activity reuses the
     * same cache folder.
     */
    public static class VideoCache {

        private static SimpleCache sDownloadCache;

        /**
         * Created lazily in the app's cache directory under "exoCache". The least-recently-used
         * evictor caps it at 1024*1024*1024 = 1073741824 bytes, and older entries are evicted past
         * that size.
         */
        public static SimpleCache getInstance(Context context) {
            if (sDownloadCache == null)
                sDownloadCache = new SimpleCache(
                        new File(context.getCacheDir(), "exoCache"),
                        new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1024));
            return sDownloadCache;
        }
    }

    /**
     * Inner class, so it can update the dialog, read dlgFile and start the options request on the
     * activity.
     */
    class DownloadProgressCallback implements DownloadCallback {

        @Override
        public void onStart(int downloadId, long totalBytes) {

        }

        @Override
        public void onRetry(int downloadId) {

        }

        @Override
        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
            // Multiplying before dividing keeps whole percents. For example, 2500000 of 10000000
            // bytes gives 250000000 / 10000000 = 25.
            long percent = bytesWritten * 100;
            percent /= totalBytes;
            // Exactly 100 is skipped; getVideos_options sets the final 100 when the server
            // replies.
            if (percent != 100) {
                downloadProgress.setPercent(percent);
            }
        }

        /**
         * The filePath parameter shadows the field, which is why the field is written through the
         * outer instance. The manager is released and cleared here, and onResume builds a new one
         * for the next download.
         */
        @Override
        public void onSuccess(int downloadId, String filePath) {
            try {
                if (dlgFile != null) {

                    create_video.setEnabled(true);
                    LyPreviewVideoActivity.this.filePath = dlgFile.getPath();
                    if (downloadManager != null) {
                        downloadManager.release();
                        downloadManager = null;
                    }
                    getVideos_options(Utils.static_video_model_data.getId());


                } else {

                    Handler handler = new Handler();
                    // If there is no target file, or something throws, the button comes back after
                    // 3000 ms instead of moving on to the editor.
                    handler.postDelayed(() -> create_video.setEnabled(true), 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Handler handler = new Handler();
                handler.postDelayed(() -> create_video.setEnabled(true), 3000);
            }

        }

        @Override
        public void onFailure(int downloadId, int errorCode, String errorMessage) {
            // The unfinished file goes, so that it is not taken for the template next time.
            dlgFile.delete();
            downloading = false;
            dialog.dismiss();
            handleClick(true);
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
