/*
 * Callback that hands an implementer the position of an acted-on item.
 */
package com.gartevel.interfaces;

public interface OnActionListner {
    /**
     * 接口回调
     */
    public void onItemAction(int pos);
}
