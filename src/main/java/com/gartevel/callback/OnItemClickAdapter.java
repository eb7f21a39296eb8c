package com.gartevel.callback;

import android.view.View;

/**
 * Tap on a list item.
 */
public interface OnItemClickAdapter {
    void onItemClick(View v, int position);
}
