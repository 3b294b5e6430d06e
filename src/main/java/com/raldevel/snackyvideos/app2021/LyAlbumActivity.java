/*
 * Lists the app's saved .mp4 creations in a two-column grid, with banner and interstitial ads
 * shown on open. onCreate scans the folder once through get_album, copies the paths into
 * videoArrayList, reverses them and hands that list to LyAlbumAdapter. The adapter removes deleted
 * entries from that same list and then calls callGif, so the shared list decides when the
 * empty-state GIF and toast appear.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.raldevel.snackyvideos.app2021.AdUtils.AdUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifImageView;

public class LyAlbumActivity extends Activity {
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    LyAlbumAdapter lyAlbumAdapter;
    RecyclerView rl_video_list;
    /**
     * Scratch result of get_album; onCreate assigns it the returned list, which is this same
     * object.
     */
    ArrayList<String> tempArrayList = new ArrayList<>();
    /**
     * Shared with the adapter by reference, so removals made there are seen by callGif.
     */
    ArrayList<Object> videoArrayList = new ArrayList<>();

    /**
     * Clears tempArrayList, refills it and returns it. Only plain files whose name contains .mp4
     * and whose size exceeds 1024 bytes are kept: a 900-byte clip.mp4 is skipped, while a 2 MB one
     * is added. Subfolders are only logged. listFiles returns null when the folder cannot be read,
     * and that case yields an empty list.
     */
    public ArrayList<String> get_album() {
        tempArrayList.clear();
        // The folder is the editor's Download/<app_name>/Created, where it saves creations, and is
        // created on first use so the listing below has a folder to read.
        File directory = new File(Environment.getExternalStorageDirectory().toString(),"Download/" + getResources().getString(R.string.app_name) + "/Created");
        if (!directory.exists())
            directory.mkdirs();

        File[] list = directory.listFiles();
        if(list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isFile()) {
                    System.out.println("File " + list[i].getName());
                    if (list[i].getName().contains(".mp4")) {
                        long fileSize = list[i].length();
                        if(fileSize>1024){
                            tempArrayList.add(list[i].getPath());
                        }
                    }
                } else if (list[i].isDirectory()) {
                    System.out.println("Directory " + list[i].getName());
                }
            }
        }
        return tempArrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout ad_banner = findViewById(R.id.ad_banner);
        AdUtils.showBanner(LyAlbumActivity.this, ad_banner);
        AdUtils.showInterstitial(LyAlbumActivity.this);
        rl_video_list = findViewById(R.id.video_list);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LyAlbumActivity.this.onBackPressed();
            }
        });

        tempArrayList = get_album();

        if(tempArrayList.size()>0){
            for(int i=0 ;i<tempArrayList.size();i++){
                videoArrayList.add(tempArrayList.get(i));
            }
            if(videoArrayList!=null && videoArrayList.size()>0){
                // Reverses whatever order listFiles produced; the grid shows items in this
                // reversed order.
                Collections.reverse(videoArrayList);
                lyAlbumAdapter = new LyAlbumAdapter(this, videoArrayList);
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                rl_video_list.setLayoutManager(staggeredGridLayoutManager);
                rl_video_list.setAdapter(lyAlbumAdapter);
                setUpAdapter(videoArrayList);
            }
        }else{
            callGif();
        }
    }

    public void noDataFound(ArrayList<Object> video_arr){
        GifImageView gv = findViewById(R.id.gif_view);
        if(video_arr.size()==0){
            gv.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Any Creation Found.", Toast.LENGTH_SHORT).show();
        }else{
            gv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty-state GIF and toast only when no entries are left. The adapter calls this
     * after each deletion, so removing the last video switches the screen to the empty state.
     */
    public void callGif(){
        if(videoArrayList.size()==0){
            GifImageView gv = findViewById(R.id.gif_view);
            gv.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Any Creation Found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list is non-empty here, so the GIF is hidden; the adapter is then given the same list
     * object and redraws.
     */
    private void setUpAdapter(ArrayList<Object> video_arr) {
        noDataFound(video_arr);
        lyAlbumAdapter.SetupArray(video_arr);
    }
}
