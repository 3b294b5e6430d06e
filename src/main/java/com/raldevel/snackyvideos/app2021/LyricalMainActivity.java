/*
 * Runs the home screen for lyrical videos. onCreate sets up a fullscreen window, ads and a
 * blocking loader dialog, then loads a horizontal category strip, a first page of videos in a
 * two-column grid, and a server-described promo or update dialog. getVideos rebuilds the shared
 * menuItemsAndAds list and adapter. Its scroll listener calls getVideosmore while nextPage is
 * neither "0" nor null, and both calls add to the shared ids trail. After the first page, native
 * ads may be loaded and interleaved by loadNativeAds, then insertAdsInMenuItems, then
 * setUpAdapter. setUpAdapter is the step that dismisses the loader on success.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raldevel.snackyvideos.app2021.AdUtils.AdUtils;
import com.raldevel.snackyvideos.app2021.AdUtils.AppUtility;
import com.raldevel.snackyvideos.app2021.Retrofit.APIClientLyrical;
import com.raldevel.snackyvideos.app2021.Retrofit.LyCatagoryVideoResponse;
import com.raldevel.snackyvideos.app2021.Retrofit.LyCategoryImage;
import com.raldevel.snackyvideos.app2021.Retrofit.LyDialogueImage;
import com.raldevel.snackyvideos.app2021.Retrofit.LyDialogueModel;
import com.raldevel.snackyvideos.app2021.Retrofit.MyLyCategoryModel;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for every tappable view that initView registers, so onClick
 * tells them apart by view id.
 */
public class LyricalMainActivity extends Activity implements View.OnClickListener {
    private TextView btnHome, btnCollection;
    private ImageView btnTrending;
    ImageView imgSlider;
    LinearLayoutManager categoryLayoutManager;
    RelativeLayout home_view, collection_view;
    private ImageView ivNavigation;
    private RelativeLayout rateApp, shareApp, album, privacy;
    /**
     * Reset in onCreate. Each page response appends its getIds() value plus "|", and getVideosmore
     * sends the accumulated text with the next request. getVideos sends an empty string instead.
     */
    public static StringBuilder ids;
    public DrawerLayout drawerLayout;
    /**
     * Filled from the category response; set only in getCategory's success branch.
     */
    static ArrayList<MyLyCategoryModel> categoryList;
    public RecyclerView all_category = null, all_videos = null;
    /**
     * Category chosen in the strip, used for the first load in onCreate. getVideos calls for "13"
     * or "1" from onClick do not change it; load-more goes on with the category getVideos loaded.
     */
    public static String selectedCat = "13";
    LinearLayout no_data = null;
    /**
     * Page token for the video API, starting at "1". Each response's getNext_page() replaces it,
     * and a value of "0" or null stops the scroll listener from asking for more.
     */
    String nextPage = "1";
    public static RecyclerView sub_category;
    LySubCategoryAdapter categoryAdapter;
    LyVideoListAdapter videoAdapter;
    /**
     * Mixed list of video items and UnifiedNativeAd objects. getVideos creates it anew,
     * getVideosmore appends to it, and insertAdsInMenuItems splices ads into it.
     */
    ArrayList<Object> menuItemsAndAds;
    /**
     * Small loading indicator shown only while a load-more request is in flight.
     */
    FrameLayout frame_loading;
    private TextView txttending;

    /**
     * Ads from the current batch. loadNativeAds clears it before each batch, and
     * insertAdsInMenuItems reads it.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Blocking, non-cancellable loader. It is shown in onCreate and by getVideos, and dismissed on
     * a failed or empty first page or in setUpAdapter.
     */
    Dialog dialogHome;


    /**
     * Copies a bundled asset into the app's cache directory under the same name, in 1 KB chunks.
     * Any exception is discarded, so a missing asset simply leaves no copy.
     */
    private void copyFile(String fileName) {
        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fileName);
            // FileOutputStream truncates an existing file, so each call overwrites the earlier
            // copy.
            String newFileName = getCacheDir() + "/" + fileName;
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream. Writing only the count actually read keeps a short
            // final chunk from adding stale buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();

        } catch (Exception e) {
            e.getMessage();

        }

    }


    /**
     * Fetches all categories, sending form content type and the stored access token. On a usable
     * response it builds the horizontal category list; the Retrofit callback runs on the main
     * thread, so views can be touched directly.
     */
    private void getCategory() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", SharedUtils.getPref(Utils.Access_Token));

        Call<LyCategoryImage> call = APIClientLyrical.getInterface().get_all_Category(headers, Utils.appId);
        call.enqueue(new Callback<LyCategoryImage>() {
            @Override
            public void onResponse(@NonNull Call<LyCategoryImage> call, @NonNull Response<LyCategoryImage> response) {
                LyCategoryImage catModal = response.body();
                // A null body (which also covers non-2xx responses), a null list or an empty list
                // all just reveal the no-data view.
                if (catModal == null || catModal.getReportData() == null || catModal.getReportData().size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    // categoryLayoutManager and categoryAdapter are assigned only here,
                    // and onClick's img_slider branch reads both.
                    categoryList = catModal.getReportData();
                    no_data.setVisibility(View.GONE);
                    categoryAdapter = new LySubCategoryAdapter(LyricalMainActivity.this, catModal.getReportData());
                    categoryLayoutManager = new LinearLayoutManager(LyricalMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    all_category.setLayoutManager(categoryLayoutManager);
                    all_category.setItemAnimator(new DefaultItemAnimator());
                    all_category.setAdapter(categoryAdapter);
                }

            }

            @Override
            public void onFailure(@NonNull Call<LyCategoryImage> call, @NonNull Throwable t) {
                // On network failure the throwable's message is shown as a short toast; the list
                // is left as it was.
                Toast.makeText(LyricalMainActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the promo or update dialog configuration without an auth header. Only the first
     * record is used, and failures are silently ignored.
     */
    private void getdialogue() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        Call<LyDialogueImage> call = APIClientLyrical.getInterface().get_all_mydialgue(headers, Utils.appId);
        call.enqueue(new Callback<LyDialogueImage>() {
            @Override
            public void onResponse(@NonNull Call<LyDialogueImage> call, @NonNull Response<LyDialogueImage> response) {
                LyDialogueImage catModal = response.body();
                if (catModal == null || catModal.getReportData() == null || catModal.getReportData().size() == 0) {
                } else {

                    ArrayList<LyDialogueModel> listDialogue = catModal.getReportData();

                    // All dialog text, the link and the flags come from element 0; any further
                    // records are not read.
                    String icon_app = listDialogue.get(0).geticon_app();
                    String name = listDialogue.get(0).getname();
                    String des = listDialogue.get(0).getdes();
                    String pakag = listDialogue.get(0).getpackag();
                    String must = listDialogue.get(0).getmust();
                    String what = listDialogue.get(0).getwhat();
                    String newversionname = listDialogue.get(0).getnewversionname();
                    String type = listDialogue.get(0).gettype();

                    final Dialog dialog = new Dialog(LyricalMainActivity.this);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialog_myads);
                    // When must is "true" the dialog can't be cancelled, and the yes button is
                    // hidden further down. That leaves the rate button, which opens the link, as
                    // the only way to close it.
                    if (must.equalsIgnoreCase("true")) {
                        dialog.setCancelable(false);
                    } else {
                        dialog.setCancelable(true);
                    }
                    ImageView icon = dialog.findViewById(R.id.icon_ads);
                    // Stops before loading the image or wiring the dialog if the activity is
                    // already finishing, since the response can arrive after the user has left.
                    if (LyricalMainActivity.this.isFinishing()) {
                        return;
                    } else {
                        Glide.with(LyricalMainActivity.this).load(icon_app).diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().centerCrop().placeholder(R.drawable.logo).error(R.drawable.logo)).into(icon);

                        TextView appname = dialog.findViewById(R.id.appname);
                        appname.setText(name);

                        TextView desc = dialog.findViewById(R.id.desc);
                        desc.setText(des);

                        Button rate = dialog.findViewById(R.id.rate);
                        rate.setText(what);
                        rate.setOnClickListener(v -> {
                            // The pakag value is parsed as a full URI and opened with ACTION_VIEW;
                            // the dialog is dismissed after the activity is started.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pakag));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            LyricalMainActivity.this.startActivity(intent);
                            dialog.dismiss();
                        });

                        Button yes = dialog.findViewById(R.id.yes);
                        yes.setOnClickListener(v -> dialog.dismiss());

                        if ("true".equalsIgnoreCase(must)) {
                            yes.setVisibility(View.GONE);
                        } else {
                            yes.setVisibility(View.VISIBLE);
                        }

                        // Stays empty if the package lookup fails. Any non-empty announced version
                        // then differs from it, so the dialog is shown.
                        String currentVersion = "";

                        try {
                            PackageManager manager = getApplicationContext().getPackageManager();
                            PackageInfo info = manager.getPackageInfo(LyricalMainActivity.this.getPackageName(), 0);
                            currentVersion = info.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Only offer the dialog when a newer version is announced
                        if ("update".equals(type)) {
                            // The comparison is an exact string match. For example, installed
                            // "1.2" and announced "1.3" shows the dialog, while "1.3" and "1.3"
                            // does not. When type isn't "update", the dialog is built but never
                            // shown.
                            if (!currentVersion.equals(newversionname))
                                dialog.show();
                        }


                    }


                }
            }

            @Override
            public void onFailure(@NonNull Call<LyDialogueImage> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Binds the drawer, navigation and tab views and registers this activity as their listener. It
     * must run before onCreate touches ivNavigation; no_data, all_videos and all_category are
     * bound separately in onCreate.
     */
    private void initView() {
        imgSlider = findViewById(R.id.img_slider);
        imgSlider.setOnClickListener(this);
        home_view = findViewById(R.id.home_view);
        collection_view = findViewById(R.id.collection_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        ivNavigation = findViewById(R.id.ivNavigation);

        rateApp = findViewById(R.id.rate_app);
        shareApp = findViewById(R.id.share_app);
        album = findViewById(R.id.album);
        privacy = findViewById(R.id.privacy);

        rateApp.setOnClickListener(this);
        privacy.setOnClickListener(this);
        album.setOnClickListener(this);

        shareApp.setOnClickListener(this);

        btnHome = findViewById(R.id.btnHome);
        btnCollection = findViewById(R.id.btnCollection);
        btnTrending = findViewById(R.id.btnTrending);
        home_view.setOnClickListener(this);
        collection_view.setOnClickListener(this);
        btnCollection.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnTrending.setOnClickListener(this);
        txttending = findViewById(R.id.txttending);

    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isConnectingToInternet() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Loads a page for catid and replaces the whole video list and adapter with its items. It
     * shows the loader first, and the loader is later dismissed on failure, on an empty result, or
     * by setUpAdapter.
     */
    public void getVideos(String catid) {
        dialogHome.show();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", SharedUtils.getPref(Utils.Access_Token));

        // Requests the category's first page, with an empty ids string.
        Call<LyCatagoryVideoResponse> call = APIClientLyrical.getInterface().getCat_Video(headers, Utils.appId, "1", catid, "");
        call.enqueue(new Callback<LyCatagoryVideoResponse>() {
            @Override
            public void onResponse(@NonNull Call<LyCatagoryVideoResponse> call, @NonNull Response<LyCatagoryVideoResponse> response) {
                LyCatagoryVideoResponse catvideoModal = response.body();
                // A null body or null data list hides the grid and shows the no-data view.
                if (catvideoModal == null || catvideoModal.getData() == null) {
                    dialogHome.dismiss();
                    no_data.setVisibility(View.VISIBLE);
                    all_videos.setVisibility(View.GONE);
                } else {
                    no_data.setVisibility(View.GONE);
                    all_videos.setVisibility(View.VISIBLE);
                    // nextPage is taken from this response, so the first load-more asks for the
                    // following page.
                    nextPage = catvideoModal.getNext_page();
                    menuItemsAndAds = new ArrayList<>();
                    for (int i = 0; i < catvideoModal.getData().size(); i++) {
                        menuItemsAndAds.add(catvideoModal.getData().get(i));
                    }
                    // For example, ids "5,6" from this page and "7,8" from the next build the
                    // trail "5,6|7,8|".
                    ids.append(catvideoModal.getIds()).append("|");
                    videoAdapter = new LyVideoListAdapter(LyricalMainActivity.this, menuItemsAndAds);

                    all_videos.setLayoutManager(new GridLayoutManager(LyricalMainActivity.this, 2));
                    // onLoadMore fires as the grid nears its end, for this category only. The guard
                    // stops paging once the server reports "0" or no next page.
                    all_videos.clearOnScrollListeners();
                    all_videos.addOnScrollListener(new LyriEndlessRecyclerViewScrollListener((GridLayoutManager) all_videos.getLayoutManager()) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                            if (!("0".equalsIgnoreCase(nextPage)) && (!(nextPage == null))) {
                                frame_loading.setVisibility(View.VISIBLE);
                                getVideosmore(catid);
                            }
                        }
                    });
                    all_videos.setAdapter(videoAdapter);

                    // Native ads are requested only if IS_GOOGLE_AD is on, a GOOGLE_NATIVE unit id
                    // is set and the page has more than five items. Every other path goes straight
                    // to insertAdsInMenuItems to attach the list and dismiss the loader.
                    if (AppUtility.getBoolean(LyricalMainActivity.this, "IS_GOOGLE_AD", false)) {
                        if (!AppUtility.getString(LyricalMainActivity.this, "GOOGLE_NATIVE", "").trim().isEmpty()) {
                            if (menuItemsAndAds.size() > 5) {
                                loadNativeAds();
                            } else {
                                insertAdsInMenuItems();
                            }
                        } else {
                            insertAdsInMenuItems();
                        }

                    } else {
                        insertAdsInMenuItems();
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<LyCatagoryVideoResponse> call, @NonNull Throwable t) {
                dialogHome.dismiss();
                no_data.setVisibility(View.VISIBLE);
                all_videos.setVisibility(View.GONE);

                Toast.makeText(LyricalMainActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the next page for catid, sending the accumulated ids trail, and appends the results
     * to menuItemsAndAds without rebuilding the adapter.
     */
    public void getVideosmore(String catid) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", SharedUtils.getPref(Utils.Access_Token));


        Call<LyCatagoryVideoResponse> call = APIClientLyrical.getInterface().getCat_Video(headers, Utils.appId, nextPage, catid, ids.toString());
        call.enqueue(new Callback<LyCatagoryVideoResponse>() {
            @Override
            public void onResponse(@NonNull Call<LyCatagoryVideoResponse> call, @NonNull Response<LyCatagoryVideoResponse> response) {
                LyCatagoryVideoResponse catvideoModal = response.body();
                // Hides the load-more indicator before any early return, so it can't stay visible
                // after a null body.
                frame_loading.setVisibility(View.GONE);
                if (catvideoModal == null) {
                    return;
                }
                // nextPage is updated even when data is null, so an end-of-list token from the
                // server stops the scroll listener.
                nextPage = catvideoModal.getNext_page();
                if (catvideoModal.getData() == null) {
                    Toast.makeText(LyricalMainActivity.this, "No more data available", Toast.LENGTH_SHORT).show();

                } else {
                    ids.append(catvideoModal.getIds()).append("|");
                    int start = menuItemsAndAds.size();
                    for (int i = 0; i < catvideoModal.getData().size(); i++) {
                        menuItemsAndAds.add(catvideoModal.getData().get(i));
                    }

                    // Reports the appended rows as inserted after the old end, so they are bound.
                    videoAdapter.notifyItemRangeInserted(start, menuItemsAndAds.size() - start);


                }

            }

            @Override
            public void onFailure(@NonNull Call<LyCatagoryVideoResponse> call, @NonNull Throwable t) {
                frame_loading.setVisibility(View.GONE);
                Toast.makeText(LyricalMainActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Closes the start drawer if it is open; otherwise performs the default back handling and
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Two consecutive switches on the view id. Since the ids differ, only one case runs per click:
     * the first switch covers slider, home and collection, and the second covers trending, rate,
     * privacy, album and share.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_slider:
                // Advances the category strip only while the final item is not fully visible. For
                // example, with the last fully visible position 4 out of 10 items, it scrolls to
                // position 7. Before the categories have loaded there is nothing to advance.
                if (categoryLayoutManager != null && categoryLayoutManager.findLastCompletelyVisibleItemPosition() < (categoryAdapter.getItemCount() - 1)) {
                    categoryLayoutManager.scrollToPosition(categoryLayoutManager.findLastCompletelyVisibleItemPosition() + 3);
                }
                break;
            case R.id.home_view:
                btnCollection.setTextColor(getResources().getColor(R.color.black));
                txttending.setTextColor(getResources().getColor(R.color.black));
                btnHome.setTextColor(getResources().getColor(R.color.orange));
                // Highlights Home and reloads the first page for category "13".
                getVideos("13");
                break;
            case R.id.collection_view:
                btnCollection.setTextColor(getResources().getColor(R.color.orange));
                btnHome.setTextColor(getResources().getColor(R.color.black));
                txttending.setTextColor(getResources().getColor(R.color.black));
                // Highlights Collection and opens the album screen; the video list is not
                // reloaded.
                startActivity(new Intent(this, LyAlbumActivity.class));
                break;
        }
        switch (view.getId()) {
            case R.id.btnTrending:

                // Reloads the list for category "1" and highlights the trending label.
                getVideos("1");
                btnCollection.setTextColor(getResources().getColor(R.color.black));
                btnHome.setTextColor(getResources().getColor(R.color.black));
                txttending.setTextColor(getResources().getColor(R.color.orange));

                btnHome.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.rate_app:
                try {
                    // Opens this app's store page by package name. A failure, for example no app
                    // able to handle the link, is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.privacy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.album:
                startActivity(new Intent(this, LyAlbumActivity.class));
                break;
            case R.id.share_app:
                try {
                    // Shares a plain-text store link for this package through the system chooser.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I’ve use this Application. Download on Google Play..\n\n");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share LyricalApp..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Order matters here. Window features come before setContentView, views are bound before the
     * network calls whose callbacks use them, and the loader exists before getVideos shows it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Starts a fresh ids trail for this activity instance.
        ids = new StringBuilder();
        setContentView(R.layout.activity_drawer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdUtils.showInterstitial(this);
        AdUtils.showBanner(this, findViewById(R.id.ad_banner));
        AdUtils.showNativeAds(this, findViewById(R.id.ad__mini_native));

        dialogHome = new Dialog(this);
        dialogHome.setContentView(R.layout.mk_loader);
        dialogHome.setCancelable(false);
        // Shown at once so the user can't interact until the first page or its failure arrives.
        dialogHome.show();

        initView();
        frame_loading = findViewById(R.id.frame_loading);

        ivNavigation.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        LycPermissionUtils.checkPermissionsGranted(this);
        // Replaces the VM policy with one that enables no checks, so no StrictMode VM violations
        // are reported.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Re-copies the blank image into the cache on every create.
        copyFile("blankimage.jpg");
        no_data = findViewById(R.id.no_data);
        all_videos = findViewById(R.id.all_videos);
        all_category = findViewById(R.id.all_category);

        // When offline only categories are requested; no video page is fetched.
        if (isConnectingToInternet()) {
            getCategory();
            getVideos(selectedCat);

        } else {
            getCategory();
        }
        // A default grid for the empty list. getVideos installs its own grid when a page arrives.
        // A null item animator avoids animations when load-more inserts its rows.
        all_videos.setLayoutManager(new GridLayoutManager(this, 2));
        all_videos.setItemAnimator(null);
        all_videos.setHasFixedSize(true);

        // The promo or update dialog request runs independently of the video and category loads.
        getdialogue();
        sub_category = findViewById(R.id.sub_category);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared LyricalApp.Click flag to false each time this screen returns to the
        // foreground.
        LyricalApp.Click = false;
    }

    /**
     * Requests a batch of native ads; the batch size is NATIVE_COUNTER, default "5", parsed as an
     * int, and a non-numeric value throws NumberFormatException. Each loaded ad is stored, and
     * insertion happens once the loader stops loading.
     */
    private void loadNativeAds() {
        mNativeAds.clear();
        AdLoader.Builder builder = new AdLoader.Builder(this, AppUtility.getString(this, "GOOGLE_NATIVE", ""));
        adLoader = builder.forUnifiedNativeAd(
                unifiedNativeAd -> {

                    mNativeAds.add(unifiedNativeAd);
                    // isLoading turns false after the last ad of the batch, so the list is spliced
                    // once per batch rather than once per ad.
                    if (!adLoader.isLoading()) {
                        insertAdsInMenuItems();
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        // On a failed ad load, a list of more than five items gets whatever ads
                        // did arrive spliced in. Otherwise only the loader is dismissed.
                        if (!adLoader.isLoading() || errorCode == AdRequest.ERROR_CODE_NO_FILL || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                            if (menuItemsAndAds.size() > 5) {
                                insertAdsInMenuItems();

                            } else {
                                dialogHome.dismiss();
                            }
                        }
                    }
                }).build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), Integer.parseInt(AppUtility.getString(this, "NATIVE_COUNTER", "5")));
    }


    /**
     * Spreads ads evenly through the list. For example, with 10 items and 3 ads the offset is
     * 10/3+1 = 4, so ads go in at 0, 4 and 8. That gives 13 entries with three videos between ads.
     * With no ads the list is attached unchanged.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            setUpAdapter(menuItemsAndAds);
            return;
        }

        // Integer division. The guard above ensures mNativeAds isn't empty, so there is no
        // division by zero.
        int offset = (menuItemsAndAds.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            // Before the j-th insert (counting from 0, with j below the ad count k) the index is
            // j*(n/k+1), which stays within the list size n+j. So add(index, ad) never goes out of
            // bounds.
            menuItemsAndAds.add(index, ad);
            index = index + offset;
        }
        setUpAdapter(menuItemsAndAds);
    }

    /**
     * Dismisses the loader and hands the finished list to the video adapter. This is the only
     * place that ends the loader after a successful first page.
     */
    private void setUpAdapter(ArrayList<Object> menuItemsAndAds) {
        dialogHome.dismiss();
        videoAdapter.SetupArray(menuItemsAndAds);

    }

}
