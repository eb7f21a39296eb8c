/*
 * Connects the area activity to its layout. The constructor looks up the grid in the given view,
 * by default the window's decor view, and stores it in the activity's field; unbind clears that
 * field and the saved target.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;

/**
 * Binds lvAreaList to the view with id lv_CatList.
 */
public class SellerAreaActivity_ViewBinding implements Unbinder {
    private SellerAreaActivity target;

    @UiThread
    public SellerAreaActivity_ViewBinding(SellerAreaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SellerAreaActivity_ViewBinding(SellerAreaActivity target, View source) {
        this.target = target;

        target.lvAreaList = Utils.findRequiredViewAsType(source, R.id.lv_CatList, "field 'lvAreaList'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellerAreaActivity target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvAreaList = null;
    }
}
