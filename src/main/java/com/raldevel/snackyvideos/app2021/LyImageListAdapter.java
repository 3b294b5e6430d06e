/*
 * Shows a fixed number of thumbnails loaded by Glide from an array of strings. Each tap is
 * reported with its position to the click handler passed in.
 */
package com.raldevel.snackyvideos.app2021;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class LyImageListAdapter extends RecyclerView.Adapter<LyImageListAdapter.MyViewHolder> {
    Context context;
    /**
     * The row count is kept apart from the array. temp_img_url must hold at least this many
     * entries, or binding throws ArrayIndexOutOfBoundsException.
     */
    private int imageCount;
    private String[] temp_img_url;
    LyVideoEditorActivity.Click_Adapter clickListener;
    public LyImageListAdapter(Context context, int imageCount, String[] temp_img_url, LyVideoEditorActivity.Click_Adapter click_adapter) {
        this.context = context;
        this.imageCount = imageCount;
        this.temp_img_url = temp_img_url;
        this.clickListener = click_adapter;
    }

    /**
     * Returns true only when an active network exists and is connected; with no active network it
     * returns false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public int getItemCount() {
        return imageCount;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(context)
                .load(temp_img_url[position])
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler receives the tapped view and the position it was bound at, which is
                // the index into temp_img_url of the image shown.
                clickListener.click_event(v,position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The adapter is passed to the holder, but the holder keeps only the image view with id
        // gallery.
        return new MyViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.img_list_adptr, viewGroup, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
       ImageView imageView;
        public MyViewHolder(LyImageListAdapter adapter, View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery);
        }
    }
}
