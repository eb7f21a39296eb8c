package com.gartevel.base;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolled() whenever a non-empty list shows its last item and cannot scroll further
 * down, also after a layout that leaves the whole list on screen. Callers use it to load the next
 * page.
 */
public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private boolean enabled;
    private OnScrolledListener onScrolledListener;

    public OnRecyclerViewScrollListener(boolean enabled, OnScrolledListener onScrolledListener) {
        this.enabled = enabled;
        this.onScrolledListener = onScrolledListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!enabled || onScrolledListener == null)
            return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0)
            return;
        if (!recyclerView.canScrollVertically(1))
            onScrolledListener.onScrolled();
    }

    public interface OnScrolledListener {
        void onScrolled();
    }
}
