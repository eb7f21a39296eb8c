package com.gartevel.callback;

/**
 * Tap on a list's empty or error view.
 */
public interface OnEmptyClickListener {
    void onEmptyClick();
}
