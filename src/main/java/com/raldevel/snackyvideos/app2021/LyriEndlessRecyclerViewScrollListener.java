/*
 * Calls onLoadMore once each time the grid is scrolled near its end, and again only after the
 * item count has grown since.
 */
package com.raldevel.snackyvideos.app2021;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LyriEndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final GridLayoutManager layoutManager;
    /**
     * How many items before the end a scroll asks for more, one row of the grid per span.
     */
    private final int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public LyriEndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = 2 * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            previousTotalItemCount = totalItemCount;
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
