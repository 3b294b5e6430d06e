/*
 * Shows a list of categories, each as a title and an image loaded with Glide. Tapping an image
 * records that category's id in LyricalMainActivity.selectedCat and, when online, asks the hosting
 * LyricalMainActivity to load its videos. The adapter must therefore be built with that activity
 * as its context, or the cast on tap throws.
 */
package com.raldevel.snackyvideos.app2021;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldevel.snackyvideos.app2021.Retrofit.MyLyCategoryModel;

import java.util.ArrayList;

class LySubCategoryAdapter extends RecyclerView.Adapter<LySubCategoryAdapter.MyViewHolder> {
    Context context;
    ArrayList<MyLyCategoryModel> myLyCategoryModelArrayList;

    public LySubCategoryAdapter(Context context, ArrayList<MyLyCategoryModel> myLyCategoryModelArrayList) {
        this.context = context;
        this.myLyCategoryModelArrayList = myLyCategoryModelArrayList;
    }
    public boolean isConnectingToInternet() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  cat_title;
        ImageView cat_img;

        public MyViewHolder(View view) {
            super(view);
            cat_img=view.findViewById(R.id.cat_img);
            cat_title=view.findViewById(R.id.cat_title);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_adptr, parent, false));
    }

    @Override
    public void onBindViewHolder(LySubCategoryAdapter.MyViewHolder holder, int position) {
        // Rows read straight from the list passed to the constructor, the same object the caller
        // holds, so later changes to it show only after the adapter is notified.
        holder.cat_title.setText(myLyCategoryModelArrayList.get(position).getCatname());
        Glide.with(context).load(myLyCategoryModelArrayList.get(position).getCatimg()).into(holder.cat_img);

        // The listener captures position at bind time. selectedCat is updated even when offline;
        // only the video load is skipped.
        holder.cat_img.setOnClickListener(view -> {
            LyricalMainActivity.selectedCat=myLyCategoryModelArrayList.get(position).getId();
            if(isConnectingToInternet()) ((LyricalMainActivity)context).getVideos(LyricalMainActivity.selectedCat);
            else Toast.makeText(context, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return myLyCategoryModelArrayList.size();
    }
}
