/*
 * Wires the views of the RegisterSeller1Activity screen into that activity's fields and later
 * clears them. The constructor looks up eighteen views by id and assigns them to the target: six
 * image slots, each with its LinearLayout wrapper; two video slots, each with a RelativeLayout
 * wrapper; and the two upload buttons. unbind() nulls the same fields. The activity's layout must
 * be set before binding, and unbind() may run only once per binding.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;

public class RegisterSeller1Activity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind() nulls it, using null as its
   * already-cleared marker.
   */
  private RegisterSeller1Activity target;

  /**
   * Binds against the window's decor view, so each id is searched in the activity's whole view
   * tree.
   */
  @UiThread
  public RegisterSeller1Activity_ViewBinding(RegisterSeller1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSeller1Activity_ViewBinding(RegisterSeller1Activity target, View source) {
    this.target = target;

    // A lookup fails at once with an exception carrying the quoted field description if the id is
    // absent or the view is not of the given class. A layout change that drops or retypes one of
    // these views therefore breaks the screen when it opens.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.liImage1 = Utils.findRequiredViewAsType(source, R.id.liImage1, "field 'liImage1'", LinearLayout.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.liImage2 = Utils.findRequiredViewAsType(source, R.id.liImage2, "field 'liImage2'", LinearLayout.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.liImage3 = Utils.findRequiredViewAsType(source, R.id.liImage3, "field 'liImage3'", LinearLayout.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'image4'", ImageView.class);
    target.liImage4 = Utils.findRequiredViewAsType(source, R.id.liImage4, "field 'liImage4'", LinearLayout.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'image5'", ImageView.class);
    target.liImage5 = Utils.findRequiredViewAsType(source, R.id.liImage5, "field 'liImage5'", LinearLayout.class);
    target.image6 = Utils.findRequiredViewAsType(source, R.id.image6, "field 'image6'", ImageView.class);
    target.liImage6 = Utils.findRequiredViewAsType(source, R.id.liImage6, "field 'liImage6'", LinearLayout.class);
    target.buttonUploadImg = Utils.findRequiredViewAsType(source, R.id.buttonUploadImg, "field 'buttonUploadImg'", Button.class);
    target.video1 = Utils.findRequiredViewAsType(source, R.id.video1, "field 'video1'", ImageView.class);
    target.liVideo1 = Utils.findRequiredViewAsType(source, R.id.liVideo1, "field 'liVideo1'", RelativeLayout.class);
    target.video2 = Utils.findRequiredViewAsType(source, R.id.video2, "field 'video2'", ImageView.class);
    target.liVideo2 = Utils.findRequiredViewAsType(source, R.id.liVideo2, "field 'liVideo2'", RelativeLayout.class);
    target.buttonUploadVideo = Utils.findRequiredViewAsType(source, R.id.buttonUploadVideo, "field 'buttonUploadVideo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSeller1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind() hits the check above and throws.
    this.target = null;

    target.image1 = null;
    target.liImage1 = null;
    target.image2 = null;
    target.liImage2 = null;
    target.image3 = null;
    target.liImage3 = null;
    target.image4 = null;
    target.liImage4 = null;
    target.image5 = null;
    target.liImage5 = null;
    target.image6 = null;
    target.liImage6 = null;
    target.buttonUploadImg = null;
    target.video1 = null;
    target.liVideo1 = null;
    target.video2 = null;
    target.liVideo2 = null;
    target.buttonUploadVideo = null;
  }
}
