package com.gartevel.callback;

/**
 * The list wants its next page.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
