/*
 * Binds saved video paths to grid cards that show a Glide thumbnail, open LyShareWin on
 * tap, and offer a delete button behind a yes/no confirmation dialog. The list it holds is the
 * same object the owning activity keeps, so deletions here change the activity's data too, and
 * removeItem reports back through LyAlbumActivity.callGif. The context must be an Activity because
 * getScreenWidth casts it. For deletion it must be a LyAlbumActivity because removeItem casts it.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class LyAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Object> stringArrayList;
    /**
     * Holds only the most recently opened confirmation dialog, which is the one removeItem
     * dismisses.
     */
    Dialog dialog;
    public LyAlbumAdapter(Context context, ArrayList<Object> list) {
        this.context = context;
        this.stringArrayList = list;
    }
    /**
     * Replaces the held list and redraws every row.
     */
    public void SetupArray(ArrayList<Object> myImages) {
        this.stringArrayList=myImages;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_adapter, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder abstractHolder, int position) {
        final ViewHolder holder = (ViewHolder) abstractHolder;
        holder.cardView.setBackgroundResource(R.drawable.gradiant);
        // Each thumbnail takes half the screen width to match the two-column grid, for example 540
        // px on a 1080-px-wide screen.
        holder.imageView.getLayoutParams().width = getScreenWidth(context) / 2;
        Glide.with(context)
                .load(stringArrayList.get(position))
                .into(holder.imageView);
        abstractHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, LyShareWin.class);
            // The path is sent as a string under the videourl key. With CLEAR_TOP plus SINGLE_TOP,
            // an existing LyShareWin in the task is brought to the top and receives the
            // intent instead of a new copy being stacked.
            intent.putExtra("videourl", String.valueOf(stringArrayList.get(position)));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        });
        holder.deleteImage.setOnClickListener(view -> {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm_delete);
            dialog.setCancelable(true);
            dialog.show();
            dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is deleted from storage first. The entry leaves the list only when
                    // delete returns true; otherwise the path is logged and the list stays
                    // unchanged.
                    if (stringArrayList.get(position) != null) {
                        File file = new File((String) stringArrayList.get(position));
                        if (file.exists()) {
                            if (file.delete()) {
                                try {
                                    removeItem(stringArrayList, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                notifyDataSetChanged();
                            } else {
                                System.out.println("file not Deleted :" + stringArrayList.get(position));
                            }
                        }
                    }
                }
            });
        });

    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView cardView;
        ImageView deleteImage;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.c_myImage);
            deleteImage = itemView.findViewById(R.id.delete);
            cardView = itemView.findViewById(R.id.card_bg);
        }
    }

    /**
     * Acts only when pos is inside the list. It removes the entry, animates its removal, lets the
     * activity show the empty state if nothing remains, and closes the dialog. The caller then
     * runs notifyDataSetChanged, which rebinds every row.
     */
    final void removeItem(ArrayList<Object> list, int pos) {
        if (list.size() > pos) {
            list.remove(pos);
            notifyItemRemoved(pos);
            ((LyAlbumActivity) context).callGif();
            dialog.dismiss();
        }
    }
    /**
     * Returns the display width in pixels, read from the activity's default display metrics.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }
}
