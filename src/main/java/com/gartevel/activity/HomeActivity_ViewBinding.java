/*
 * Fills seventeen view fields of HomeActivity from a view tree and nulls them in unbind. The
 * constructor either takes an explicit root or uses the activity's decor view. It then resolves
 * each id with findRequiredViewAsType, which throws when a view is missing or of another type,
 * with the quoted field name in the error message. unbind works once and refuses later calls,
 * because it sets target to null.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks that the bindings are gone.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Delegating to the decor view means the activity must already have its content view set, or
    // each lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Lookups run in field order and stop at the first failure, leaving the later fields unset.
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.imagePoster = Utils.findRequiredViewAsType(source, R.id.imagePoster, "field 'imagePoster'", ImageView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.recyclerVideo = Utils.findRequiredViewAsType(source, R.id.recyclerVideo, "field 'recyclerVideo'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'bottomNavigation'", LinearLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", Button.class);
    target.llHolder = Utils.findRequiredViewAsType(source, R.id.llHolder, "field 'llHolder'", LinearLayout.class);
    target.liBgTrans = Utils.findRequiredViewAsType(source, R.id.liBgTrans, "field 'liBgTrans'", LinearLayout.class);
    target.rlPayDlg = Utils.findRequiredViewAsType(source, R.id.rlPayDlg, "field 'rlPayDlg'", RelativeLayout.class);
    target.btnPaypal = Utils.findRequiredViewAsType(source, R.id.btnPaypal, "field 'btnPaypal'", Button.class);
    target.btnVogue = Utils.findRequiredViewAsType(source, R.id.btnVogue, "field 'btnVogue'", Button.class);
    target.liBgTrans1 = Utils.findRequiredViewAsType(source, R.id.liBgTrans1, "field 'liBgTrans1'", LinearLayout.class);
    target.rlPaySelectDlg = Utils.findRequiredViewAsType(source, R.id.rlPaySelectDlg, "field 'rlPaySelectDlg'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated call hit the check above instead of
    // nulling the fields again.
    this.target = null;

    // Nulling every field lets the views be released with the activity. The activity must not use
    // these fields after unbind.
    target.navView = null;
    target.imagePoster = null;
    target.toolbarLayout = null;
    target.recyclerVideo = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.bottomNavigation = null;
    target.etPrice = null;
    target.btnPay = null;
    target.llHolder = null;
    target.liBgTrans = null;
    target.rlPayDlg = null;
    target.btnPaypal = null;
    target.btnVogue = null;
    target.liBgTrans1 = null;
    target.rlPaySelectDlg = null;
    target.drawerLayout = null;
  }
}
