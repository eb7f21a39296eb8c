/*
 * Resolves the six views that LocationSettingsActivity marks with @BindView, including the three
 * CFTextView fields for country, state and city, and clears them in unbind. The one-argument
 * constructor searches the decor view, so setContentView must come first. A missing id or a wrong
 * type throws with the quoted field name. unbind may run only once.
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
import com.gartevel.ui.CFTextView;

public class LocationSettingsActivity_ViewBinding implements Unbinder {
  private LocationSettingsActivity target;

  @UiThread
  public LocationSettingsActivity_ViewBinding(LocationSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationSettingsActivity_ViewBinding(LocationSettingsActivity target, View source) {
    // target is stored first so that unbind can later find and clear the same activity.
    this.target = target;

    target.tvMyLocation = Utils.findRequiredViewAsType(source, R.id.tvMyLocation, "field 'tvMyLocation'", CFTextView.class);
    target.imageMap = Utils.findRequiredViewAsType(source, R.id.imageMap, "field 'imageMap'", ImageView.class);
    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.buttonDone, "field 'buttonDone'", Button.class);
    target.editCountry = Utils.findRequiredViewAsType(source, R.id.editCountry, "field 'editCountry'", CFTextView.class);
    target.editState = Utils.findRequiredViewAsType(source, R.id.editState, "field 'editState'", CFTextView.class);
    target.editCity = Utils.findRequiredViewAsType(source, R.id.editCity, "field 'editCity'", CFTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields turns a second unbind into the exception above.
    this.target = null;

    target.tvMyLocation = null;
    target.imageMap = null;
    target.buttonDone = null;
    target.editCountry = null;
    target.editState = null;
    target.editCity = null;
  }
}
