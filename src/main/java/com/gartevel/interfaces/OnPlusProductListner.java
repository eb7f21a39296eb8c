/*
 * Callback like the minus listener that also passes a View and an int position.
 */
package com.gartevel.interfaces;

import android.view.View;

public interface OnPlusProductListner {
    /**
     * 接口回调
     */
    public void onPlusProduct(View view, int pos);
}
