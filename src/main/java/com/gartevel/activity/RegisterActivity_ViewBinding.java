/*
 * Looks up each view of the registration form under a root view and stores it in the matching
 * field of a RegisterActivity, then sets those fields back to null on unbind. The one-argument
 * constructor passes the activity's window decor view as the root, and the two-argument
 * constructor does the lookups. unbind may run once per binding; a second call throws.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.CFTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null here means the bindings are already cleared.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the top of the window's view tree, so every id below is searched across
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is absent or the view is not
    // of the given class. A layout that drops or retypes any of these ids therefore fails at bind
    // time, not later at first use.
    target.editFullName = Utils.findRequiredViewAsType(source, R.id.editFullName, "field 'editFullName'", CFEditText.class);
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.editUserName, "field 'editUserName'", CFEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", CFEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", CFEditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", CFEditText.class);
    target.editReferral = Utils.findRequiredViewAsType(source, R.id.editReferral, "field 'editReferral'", CFEditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.editAddress, "field 'editAddress'", CFEditText.class);
    target.textLogin = Utils.findRequiredViewAsType(source, R.id.textLogin, "field 'textLogin'", CFTextView.class);
    target.textTerms = Utils.findRequiredViewAsType(source, R.id.textTerms, "field 'textTerms'", CFTextView.class);
    // editBirth is looked up as a CFTextView, not a CFEditText, so the field in RegisterActivity
    // must accept that type.
    target.editBirth = Utils.findRequiredViewAsType(source, R.id.editBirth, "field 'editBirth'", CFTextView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonNext'", Button.class);
    target.editConPassword = Utils.findRequiredViewAsType(source, R.id.editConPassword, "field 'editConPassword'", CFEditText.class);
    target.textCountryCode = Utils.findRequiredViewAsType(source, R.id.textCountryCode, "field 'textCountryCode'", TextView.class);
    target.ivMale = Utils.findRequiredViewAsType(source, R.id.ivMale, "field 'ivMale'", ImageView.class);
    target.liMale = Utils.findRequiredViewAsType(source, R.id.liMale, "field 'liMale'", LinearLayout.class);
    target.ivFemale = Utils.findRequiredViewAsType(source, R.id.ivFemale, "field 'ivFemale'", ImageView.class);
    target.liFemale = Utils.findRequiredViewAsType(source, R.id.liFemale, "field 'liFemale'", LinearLayout.class);
    // The field checkTerms is bound to the id tvCheckbox; its name and id differ, so renaming
    // either one means changing this line.
    target.checkTerms = Utils.findRequiredViewAsType(source, R.id.tvCheckbox, "field 'checkTerms'", CheckBox.class);
    target.textPrivacy = Utils.findRequiredViewAsType(source, R.id.textPrivacy, "field 'textPrivacy'", CFTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes this binding unusable even though the field writes
    // below still go through the local copy.
    this.target = null;

    // Dropping the view references keeps the activity from holding its views after unbind.
    target.editFullName = null;
    target.editUserName = null;
    target.editEmail = null;
    target.editPassword = null;
    target.editPhone = null;
    target.editReferral = null;
    target.editAddress = null;
    target.textLogin = null;
    target.textTerms = null;
    target.editBirth = null;
    target.buttonNext = null;
    target.editConPassword = null;
                  target.textCountryCode = null;
    target.ivMale = null;
    target.liMale = null;
    target.ivFemale = null;
    target.liFemale = null;
    target.checkTerms = null;
    target.textPrivacy = null;
  }
}
