package com.gartevel.base;

/**
 * A screen that shows a progress dialog while it works.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();
}
