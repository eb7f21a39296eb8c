/*
 * Looks up the six views of the phone-verification screen under a root view and stores them in the
 * activity's fields, clearing them again on unbind. With one argument, the constructor searches
 * the activity's window decor view; a second unbind throws.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;

public class RegisterPhoneVerifyActivity_ViewBinding implements Unbinder {
  private RegisterPhoneVerifyActivity target;

  @UiThread
  public RegisterPhoneVerifyActivity_ViewBinding(RegisterPhoneVerifyActivity target) {
    // Uses the decor view so each id is found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPhoneVerifyActivity_ViewBinding(RegisterPhoneVerifyActivity target, View source) {
    this.target = target;

    // textCountry is bound as an EditText, so the activity field must be declared with a
    // compatible type. A missing id or a wrong view class throws here at bind time.
    target.textCountry = Utils.findRequiredViewAsType(source, R.id.textCountry, "field 'textCountry'", EditText.class);
    target.editCountryCode = Utils.findRequiredViewAsType(source, R.id.editCountryCode, "field 'editCountryCode'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
    target.buttonSend = Utils.findRequiredViewAsType(source, R.id.buttonSend, "field 'buttonSend'", Button.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'editCode'", EditText.class);
    target.buttonVerfify = Utils.findRequiredViewAsType(source, R.id.buttonVerfify, "field 'buttonVerfify'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPhoneVerifyActivity target = this.target;
    // The first unbind nulls target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view so the activity holds no views after unbind.
    target.textCountry = null;
    target.editCountryCode = null;
    target.editPhone = null;
    target.buttonSend = null;
    target.editCode = null;
    target.buttonVerfify = null;
  }
}
