/*
 * ButterKnife binding that fills the activity's five reward views by id and sets each back to null
 * on unbind.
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
import com.gartevel.ui.CFTextView;

public class RewardEarnActivity_ViewBinding implements Unbinder {
  private RewardEarnActivity target;

  @UiThread
  public RewardEarnActivity_ViewBinding(RewardEarnActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must have run
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardEarnActivity_ViewBinding(RewardEarnActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, naming the field in
    // the message.
    target.liShare = Utils.findRequiredViewAsType(source, R.id.liShare, "field 'liShare'", LinearLayout.class);
    target.liWatchVideo = Utils.findRequiredViewAsType(source, R.id.liWatchVideo, "field 'liWatchVideo'", LinearLayout.class);
    // Both point labels must be CFTextView in the layout, because the fields are of that type.
    target.tvSharePoints = Utils.findRequiredViewAsType(source, R.id.tvSharePoints, "field 'tvSharePoints'", CFTextView.class);
    target.tvVideoPoints = Utils.findRequiredViewAsType(source, R.id.tvVideoPoints, "field 'tvVideoPoints'", CFTextView.class);
    target.tvReferralCode = Utils.findRequiredViewAsType(source, R.id.tvReferralCode, "field 'tvReferralCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardEarnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw "Bindings already cleared."
    this.target = null;

    // Nulling the fields drops the activity's references to the views once bindings end.
    target.liShare = null;
    target.liWatchVideo = null;
    target.tvSharePoints = null;
    target.tvVideoPoints = null;
    target.tvReferralCode = null;
  }
}
