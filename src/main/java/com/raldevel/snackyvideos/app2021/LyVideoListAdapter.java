/*
 * Shows the home's videos in the grid, each as a Glide thumbnail and its name, and the native ads
 * spliced between them. A video tap opens its preview, once until the home resumes.
 */
package com.raldevel.snackyvideos.app2021;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.raldevel.snackyvideos.app2021.Retrofit.LyricalVideoModel;
import com.raldevel.snackyvideos.app2021.download.Utils;

import java.util.ArrayList;

/**
 * The list holds two kinds of element: UnifiedNativeAd entries become ad rows and every other
 * element is bound as a LyricalVideoModel, so anything else put in the list fails with a
 * ClassCastException when it is bound.
 */
public class LyVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;
    Context context;
    ArrayList<Object> items;

    public LyVideoListAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; later changes to
     * that list show only after another notify call.
     */
    public void SetupArray(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Chosen per position from the element's runtime type, so after a refresh the same
        // position can need a different kind of holder.
        return items.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            // Ad rows need no fields, so an anonymous holder over the inflated row is enough;
            // binding casts its root view straight to TextView.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.native_ad_row, parent, false)) {
            };
        }
        return new VideoHolder(inflater.inflate(R.layout.video_list_adptr, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof VideoHolder)) {
            ((TextView) holder.itemView).setText(((UnifiedNativeAd) items.get(position)).getHeadline());
            return;
        }
        LyricalVideoModel video = (LyricalVideoModel) items.get(position);
        VideoHolder videoHolder = (VideoHolder) holder;
        videoHolder.name.setText(video.getVname());
        Glide.with(context).load(video.getVthumb()).into(videoHolder.thumb);
        // The listener is set on every bind because holders are recycled and must open the video
        // now at this position.
        holder.itemView.setOnClickListener(v -> {
            // While LyricalApp.Click is set, no row in the grid opens anything, so a fast second
            // tap cannot open a second preview.
            if (LyricalApp.Click) {
                return;
            }
            LyricalApp.Click = true;
            // The model is handed on twice: through the static Utils.static_video_model_data and
            // as JSON in the video_object extra.
            Utils.static_video_model_data = video;
            Intent intent = new Intent(context, LyPreviewVideoActivity.class);
            intent.putExtra("video_object", new Gson().toJson(video));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        VideoHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.video_thumb);
            name = view.findViewById(R.id.video_name);
        }
    }
}
