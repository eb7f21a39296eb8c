/*
 * After each scroll event, reports to an OnScrolledListener the position taken as the last visible
 * row of a RecyclerView laid out by a LinearLayoutManager.
 */
package com.gartevel.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {

    MessageChatAdapter adapter;
    OnScrolledListener onScrolledListener;

    public OnRecyclerScrollListener(MessageChatAdapter adapter, OnScrolledListener onScrolledListener) {
        this.adapter = adapter;
        this.onScrolledListener = onScrolledListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The cast throws for any other layout manager type.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The last position is the first visible position plus the attached child count minus one.
        // For example, first 5 with 4 children gives 8, while an empty list gives -1 + 0 - 1 = -2,
        // which the check below skips.
        int lastVisibleItemPosition =
                layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() - 1;

        if(onScrolledListener != null) {
            if(lastVisibleItemPosition >= 0) {
                onScrolledListener.onChanged(lastVisibleItemPosition);
            }
        }
    }

    public static interface OnScrolledListener {
        void onChanged(int lastVisibleItemPosition);
    }
}
