/*
 * Finds each view that AccountSettingsActivity declares with @BindView inside a given root view
 * and assigns it to the matching field, then clears those fields on unbind. The one-argument
 * constructor uses the activity window's decor view as the root, so the layout must already be
 * set, as onCreate does before ButterKnife.bind. Each lookup goes through findRequiredViewAsType,
 * which fails with the quoted field name when the id is missing or the view has another type. The
 * instance holds the activity until unbind runs.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.RoundedImageView;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
  private AccountSettingsActivity target;

  @UiThread
  public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target) {
    // Uses the decor view as the root; its tree contains the content view that onCreate set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", RoundedImageView.class);
    target.liLogout = Utils.findRequiredViewAsType(source, R.id.liLogout, "field 'liLogout'", LinearLayout.class);
    target.liAccountSettings = Utils.findRequiredViewAsType(source, R.id.liAccountSettings, "field 'liAccountSettings'", LinearLayout.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'textUserName'", TextView.class);
    target.liUserName = Utils.findRequiredViewAsType(source, R.id.liUserName, "field 'liUserName'", LinearLayout.class);
    target.liPassword = Utils.findRequiredViewAsType(source, R.id.liPassword, "field 'liPassword'", LinearLayout.class);
    target.liRateApp = Utils.findRequiredViewAsType(source, R.id.liRateApp, "field 'liRateApp'", LinearLayout.class);
    target.liAboutUs = Utils.findRequiredViewAsType(source, R.id.liAboutUs, "field 'liAboutUs'", LinearLayout.class);
    target.tvPhonenumber = Utils.findRequiredViewAsType(source, R.id.tvPhonenumber, "field 'tvPhonenumber'", TextView.class);
    target.liPhoneNumber = Utils.findRequiredViewAsType(source, R.id.liPhoneNumber, "field 'liPhoneNumber'", LinearLayout.class);
    target.textCountryCode = Utils.findRequiredViewAsType(source, R.id.textCountryCode, "field 'textCountryCode'", TextView.class);
    // The view with this id is cast to CFEditText, so the layout must declare it as that type.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", CFEditText.class);
    target.dlgPhoneNumber = Utils.findRequiredViewAsType(source, R.id.dlgPhoneNumber, "field 'dlgPhoneNumber'", LinearLayout.class);
    target.liBackground = Utils.findRequiredViewAsType(source, R.id.liBackground, "field 'liBackground'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSettingsActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity no longer holds these views after
    // unbind.
    target.userImage = null;
    target.liLogout = null;
    target.liAccountSettings = null;
    target.textUserName = null;
    target.liUserName = null;
    target.liPassword = null;
    target.liRateApp = null;
    target.liAboutUs = null;
    target.tvPhonenumber = null;
    target.liPhoneNumber = null;
    target.textCountryCode = null;
    target.editPhone = null;
    target.dlgPhoneNumber = null;
    target.liBackground = null;
    target.tvCancel = null;
    target.tvOk = null;
  }
}
