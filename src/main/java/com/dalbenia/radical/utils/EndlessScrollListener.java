package com.dalbenia.radical.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Asks for the next page when the list is scrolled to within a few rows of its end. */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;
    private int page;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() + THRESHOLD >= total) {
            onLoadMore(++page, total);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
