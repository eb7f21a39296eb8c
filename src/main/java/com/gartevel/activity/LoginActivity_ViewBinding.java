/*
 * Connects LoginActivity's annotated view fields to the views in its layout by id, and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor assigns each field with findRequiredViewAsType, which fails if an id is missing or
 * names a view of another type. unbind nulls both the target and every field.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.CFButton;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.CFTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so every id set by setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", CFEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", CFEditText.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tvShow, "field 'tvShow'", CFTextView.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.buttonLogin, "field 'buttonLogin'", CFButton.class);
    target.buttonRegister = Utils.findRequiredViewAsType(source, R.id.buttonRegister, "field 'buttonRegister'", CFButton.class);
    target.liGoogleBtn = Utils.findRequiredViewAsType(source, R.id.liGoogleBtn, "field 'liGoogleBtn'", LinearLayout.class);
    target.liFacebookBtn = Utils.findRequiredViewAsType(source, R.id.liFacebookBtn, "field 'liFacebookBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The null check makes unbind a one-time call; a second call throws, because the target was
    // cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.editPassword = null;
    target.tvShow = null;
    target.buttonLogin = null;
    target.buttonRegister = null;
    target.liGoogleBtn = null;
    target.liFacebookBtn = null;
  }
}
