/*
 * Callback that passes an implementer a View and an int position.
 */
package com.gartevel.interfaces;

import android.view.View;

public interface OnMinusProductListner {
    /**
     * 接口回调
     */
    public void onMinusProduct(View view, int pos);
}
