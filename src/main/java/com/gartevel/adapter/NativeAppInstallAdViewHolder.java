package com.gartevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.gartevel.R;

/**
 * The {@link NativeAppInstallAdViewHolder} class.
 */
public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assets are registered once when the holder is created, and a recycled holder keeps them.
     * Every id looked up here must exist in the layout.
     */
    NativeAppInstallAdViewHolder(View view) {
        super(view);

        // The root of the inflated layout must be a NativeAppInstallAdView, or this cast throws.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;

        // The MediaView will display a video asset if one is present in the ad. Registering the
        // MediaView with the ad view lets the SDK play any videos in the ad.
        adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));

        // Register each view asset with the native ad view.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
    }
}
