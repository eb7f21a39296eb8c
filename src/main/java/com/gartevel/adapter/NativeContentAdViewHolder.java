/*
 * Prepares a row for a native content ad. The constructor treats the row's root view as a
 * NativeContentAdView and registers its headline, image, body, call-to-action, logo and advertiser
 * child views with it, so the ad view knows which child shows which asset.
 */
package com.gartevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.gartevel.R;

/**
 * The {@link NativeContentAdViewHolder} class.
 */
public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

    NativeContentAdViewHolder(View view) {
        super(view);
        // The cast throws ClassCastException unless the inflated root is a NativeContentAdView.
        NativeContentAdView adView = (NativeContentAdView) view;

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
    }
}
