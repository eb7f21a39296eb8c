/*
 * Connects each view field of the seller profile activity to its view in the layout by id, and
 * clears those fields again. The one-argument constructor searches from the window's decor view,
 * so it must run after setContentView has inflated the layout; the two-argument form accepts any
 * root view. Every lookup goes through findRequiredViewAsType, which fails with an error naming
 * the field when an id is missing or the view has another type. A layout change that drops or
 * retypes one of these views therefore breaks binding when the screen opens. unbind nulls the same
 * nineteen fields and forgets the target.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.CFTextView;
import com.gartevel.ui.RoundedImageView;
import com.synnapps.carouselview.CarouselView;

public class SellerProfileActivity_ViewBinding implements Unbinder {
    /**
     * Held only between binding and unbind, and null afterwards.
     */
    private SellerProfileActivity target;

    @UiThread
    public SellerProfileActivity_ViewBinding(SellerProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SellerProfileActivity_ViewBinding(SellerProfileActivity target, View source) {
        this.target = target;

        // Each lookup checks both presence and type, so a CFTextView or RoundedImageView field
        // needs a view of that class, or a subclass, under its id.
        target.ivChat = Utils.findRequiredViewAsType(source, R.id.ivChat, "field 'ivChat'", ImageView.class);
        target.tvContents = Utils.findRequiredViewAsType(source, R.id.tv_contents, "field 'tvContents'", CFTextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", RoundedImageView.class);
        target.ivAllVerify = Utils.findRequiredViewAsType(source, R.id.ivAllVerify, "field 'ivAllVerify'", ImageView.class);
        target.textBusinessName = Utils.findRequiredViewAsType(source, R.id.textBusinessName, "field 'textBusinessName'", CFTextView.class);
        target.textRatings = Utils.findRequiredViewAsType(source, R.id.textRatings, "field 'textRatings'", CFTextView.class);
        target.ivDocVerify = Utils.findRequiredViewAsType(source, R.id.ivDocVerify, "field 'ivDocVerify'", ImageView.class);
        target.ivPhoneVerify = Utils.findRequiredViewAsType(source, R.id.ivPhoneVerify, "field 'ivPhoneVerify'", ImageView.class);
        target.textLocation = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'textLocation'", CFTextView.class);
        target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'ivGender'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        target.ivCallPhone = Utils.findRequiredViewAsType(source, R.id.ivCallPhone, "field 'ivCallPhone'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellerProfileActivity target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity holding view references after unbinding; any
        // field added to the constructor must also be cleared here.
        target.ivChat = null;
        target.tvContents = null;
        target.ratingBar = null;
        target.drawerLayout = null;
        target.ivUserImage = null;
        target.ivAllVerify = null;
        target.textBusinessName = null;
        target.textRatings = null;
        target.ivDocVerify = null;
        target.ivPhoneVerify = null;
        target.textLocation = null;
        target.carouselView = null;
        target.ivGender = null;
        target.viewPager = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.tabLayout = null;
        target.ivLocation = null;
        target.ivCallPhone = null;
    }
}
