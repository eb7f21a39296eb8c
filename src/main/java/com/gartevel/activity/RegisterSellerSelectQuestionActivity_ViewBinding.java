/*
 * ButterKnife binding that sets lvQuestionList from view id lv_CatList and sets it back to null on
 * unbind.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;

public class RegisterSellerSelectQuestionActivity_ViewBinding implements Unbinder {
  private RegisterSellerSelectQuestionActivity target;

  @UiThread
  public RegisterSellerSelectQuestionActivity_ViewBinding(
      RegisterSellerSelectQuestionActivity target) {
    // The window's decor view is used as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSellerSelectQuestionActivity_ViewBinding(
      RegisterSellerSelectQuestionActivity target, View source) {
    this.target = target;

    // Throws if lv_CatList is absent or is not a GridView, naming lvQuestionList in the message.
    target.lvQuestionList = Utils.findRequiredViewAsType(source, R.id.lv_CatList, "field 'lvQuestionList'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSellerSelectQuestionActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvQuestionList = null;
  }
}
