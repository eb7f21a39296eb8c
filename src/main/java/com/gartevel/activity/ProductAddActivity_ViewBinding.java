/*
 * Connects ProductAddActivity's image view, upload button and three CFEditText fields to the views
 * with matching ids under a root view, and nulls them on unbind. The one-argument constructor uses
 * the activity window's decor view as the root, so the views must already be inflated when it
 * runs.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.CFEditText;

public class ProductAddActivity_ViewBinding implements Unbinder {
  private ProductAddActivity target;

  @UiThread
  public ProductAddActivity_ViewBinding(ProductAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductAddActivity_ViewBinding(ProductAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if a view with this id is missing or
    // is not of the given class.
    target.ivProdImage = Utils.findRequiredViewAsType(source, R.id.ivProdImage, "field 'ivProdImage'", ImageView.class);
    target.buttonUpload = Utils.findRequiredViewAsType(source, R.id.buttonUpload, "field 'buttonUpload'", Button.class);
    target.editProdName = Utils.findRequiredViewAsType(source, R.id.editProdName, "field 'editProdName'", CFEditText.class);
    target.editProdPrice = Utils.findRequiredViewAsType(source, R.id.editProdPrice, "field 'editProdPrice'", CFEditText.class);
    target.editProdPrice1 = Utils.findRequiredViewAsType(source, R.id.editProdPrice1, "field 'editProdPrice1'", CFEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAddActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProdImage = null;
    target.buttonUpload = null;
    target.editProdName = null;
    target.editProdPrice = null;
    target.editProdPrice1 = null;
  }
}
