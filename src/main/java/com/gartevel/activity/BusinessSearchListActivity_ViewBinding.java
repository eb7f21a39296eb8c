/*
 * Connects BusinessSearchListActivity's list, search box, search bar and empty view fields to
 * views in its layout. Each field is found by id and required type, and a missing view or a view
 * of another type raises an exception. unbind nulls those fields and drops the target, so calling
 * it twice throws.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.ClearEditText;

public class BusinessSearchListActivity_ViewBinding implements Unbinder {
  private BusinessSearchListActivity target;

  @UiThread
  public BusinessSearchListActivity_ViewBinding(BusinessSearchListActivity target) {
    // Searches the whole window, so the content view must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessSearchListActivity_ViewBinding(BusinessSearchListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", ClearEditText.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.liNoData = Utils.findRequiredViewAsType(source, R.id.liNoData, "field 'liNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSearchListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.recyclerView = null;
    target.etSearch = null;
    target.llSearch = null;
    target.liNoData = null;
  }
}
