/*
 * Wires fifteen views of the seller-registration form into RegisterSellerActivity's fields and
 * clears them again in unbind(). The views are the picture and map images, the business name,
 * search-key, profile, address and answer edit fields, the category and question pickers, the
 * agreement check box, the terms text and the Next button.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.CFTextView;

public class RegisterSellerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null once unbind() has run, and unbind() treats that as
   * already cleared.
   */
  private RegisterSellerActivity target;

  @UiThread
  public RegisterSellerActivity_ViewBinding(RegisterSellerActivity target) {
    // Searches every id in the activity's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSellerActivity_ViewBinding(RegisterSellerActivity target, View source) {
    this.target = target;

    // Each field the activity annotates with @BindView is assigned here. onCreate uses these
    // references in initView right after binding, so a view that is missing or of the wrong class
    // stops the screen with an exception at bind time.
    target.imagePicture = Utils.findRequiredViewAsType(source, R.id.imagePicture, "field 'imagePicture'", ImageView.class);
    target.editBusName = Utils.findRequiredViewAsType(source, R.id.editBusName, "field 'editBusName'", CFEditText.class);
    target.textBusCategory = Utils.findRequiredViewAsType(source, R.id.textBusCategory, "field 'textBusCategory'", CFTextView.class);
    target.editBusSrchKey = Utils.findRequiredViewAsType(source, R.id.editBusSrchKey, "field 'editBusSrchKey'", CFEditText.class);
    target.editBusProfile = Utils.findRequiredViewAsType(source, R.id.editBusProfile, "field 'editBusProfile'", CFEditText.class);
    target.imageMap = Utils.findRequiredViewAsType(source, R.id.imageMap, "field 'imageMap'", ImageView.class);
    target.editStreet = Utils.findRequiredViewAsType(source, R.id.editStreet, "field 'editStreet'", CFEditText.class);
    target.editCity = Utils.findRequiredViewAsType(source, R.id.editCity, "field 'editCity'", CFEditText.class);
    target.editState = Utils.findRequiredViewAsType(source, R.id.editState, "field 'editState'", CFEditText.class);
    target.editCountry = Utils.findRequiredViewAsType(source, R.id.editCountry, "field 'editCountry'", CFEditText.class);
    target.textQuestion = Utils.findRequiredViewAsType(source, R.id.textQuestion, "field 'textQuestion'", CFTextView.class);
    target.editAnswer = Utils.findRequiredViewAsType(source, R.id.editAnswer, "field 'editAnswer'", CFEditText.class);
    target.rdAgree = Utils.findRequiredViewAsType(source, R.id.rdAgree, "field 'rdAgree'", CheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tvProtocol, "field 'tvProtocol'", TextView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSellerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind() throws at the check above.
    this.target = null;

    target.imagePicture = null;
    target.editBusName = null;
    target.textBusCategory = null;
    target.editBusSrchKey = null;
    target.editBusProfile = null;
    target.imageMap = null;
    target.editStreet = null;
    target.editCity = null;
    target.editState = null;
    target.editCountry = null;
    target.textQuestion = null;
    target.editAnswer = null;
    target.rdAgree = null;
    target.tvProtocol = null;
    target.buttonNext = null;
  }
}
