/*
 * Connects BusinessListActivity's view fields to views in its layout. The one-argument constructor
 * searches the window's decor view. Each field is found by id and required type, and a missing
 * view or a view of another type raises an exception. unbind nulls the same fields and drops the
 * target, so a second call throws.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;

public class BusinessListActivity_ViewBinding implements Unbinder {
  private BusinessListActivity target;

  @UiThread
  public BusinessListActivity_ViewBinding(BusinessListActivity target) {
    // Searches the whole window, so the content view must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessListActivity_ViewBinding(BusinessListActivity target, View source) {
    this.target = target;

    target.imagePoster = Utils.findRequiredViewAsType(source, R.id.imagePoster, "field 'imagePoster'", ImageView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.liNoData = Utils.findRequiredViewAsType(source, R.id.liNoData, "field 'liNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.imagePoster = null;
    target.toolbarLayout = null;
    target.recyclerView = null;
    target.nestedScrollView = null;
    target.liNoData = null;
  }
}
