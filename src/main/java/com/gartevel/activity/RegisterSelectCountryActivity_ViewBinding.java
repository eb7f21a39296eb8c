/*
 * Binds the country list view of RegisterSelectCountryActivity from a root view and nulls it on
 * unbind; a second unbind throws.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.IndexableListView;

public class RegisterSelectCountryActivity_ViewBinding implements Unbinder {
  private RegisterSelectCountryActivity target;

  @UiThread
  public RegisterSelectCountryActivity_ViewBinding(RegisterSelectCountryActivity target) {
    // Searches the whole window's view tree through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSelectCountryActivity_ViewBinding(RegisterSelectCountryActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an IndexableListView.
    target.listCountry = Utils.findRequiredViewAsType(source, R.id.listCountry, "field 'listCountry'", IndexableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSelectCountryActivity target = this.target;
    // The first unbind clears target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCountry = null;
  }
}
