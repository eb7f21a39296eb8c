/*
 * Renders a mixed list in which business entries and native ads share one List<Object>.
 * getItemViewType picks the row kind from each entry's runtime class: install ad, content ad, or
 * otherwise business. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * both entry and holder to that kind before filling them. Any entry that is neither ad class is
 * cast to BusinessModel when bound.
 */
package com.gartevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.gartevel.R;
import com.gartevel.model.BusinessModel;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.Utils;

import java.util.List;

/**
 * Business rows with native ads mixed into the same list. The row type follows the class of each
 * entry; row taps are handled by the screens.
 */
public class BusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; each one also selects the layout inflated in onCreateViewHolder.
     */
    private static final int TYPE_BUSINESS = 0;
    private static final int TYPE_APP_INSTALL_AD = 1;
    private static final int TYPE_CONTENT_AD = 2;

    /**
     * Loads each business picture from its URL into the row.
     */
    ImageUtils imageUtils = new ImageUtils();

    /**
     * The caller's list is kept by reference, so entries it adds there appear after the caller
     * notifies the adapter.
     */
    private List<Object> items;
    private Context context;

    public BusinessAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The ad classes are checked first; every other entry falls through to the business row.
        if (item instanceof NativeAppInstallAd) {
            return TYPE_APP_INSTALL_AD;
        } else if (item instanceof NativeContentAd) {
            return TYPE_CONTENT_AD;
        }
        return TYPE_BUSINESS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_APP_INSTALL_AD:
                return new NativeAppInstallAdViewHolder(inflater.inflate(R.layout.item_native_app_install_ad, parent, false));
            case TYPE_CONTENT_AD:
                return new NativeContentAdViewHolder(inflater.inflate(R.layout.item_native_content_ad, parent, false));
            default:
                return new MyViewHolder(inflater.inflate(R.layout.item_business, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the entry, which gives the same choice made when the
        // holder was created.
        switch (getItemViewType(position)) {
            case TYPE_APP_INSTALL_AD:
                // holder.itemView is cast to the ad view, so the root of each ad layout has to be
                // the matching native ad view class.
                bindAppInstallAd((NativeAppInstallAd) items.get(position), (NativeAppInstallAdView) holder.itemView);
                break;
            case TYPE_CONTENT_AD:
                bindContentAd((NativeContentAd) items.get(position), (NativeContentAdView) holder.itemView);
                break;
            default:
                bindBusiness((BusinessModel) items.get(position), (MyViewHolder) holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindBusiness(BusinessModel item, MyViewHolder holder) {
        holder.textBusinessName.setText(item.business_name);
        // The parts are joined with one space, e.g. "Lagos Nigeria"; a null part prints as "null".
        holder.textLocation.setText(item.city + " " + item.country);
        // Ratings arrive as a string: parsed to a float for the bar, shown unchanged in the text.
        holder.ratingBar.setRating(Utils.getFloatFromString(item.ratings));
        holder.textRatings.setText(item.ratings);
        // Only the exact string "1" shows the enabled icon; null or any other value shows the
        // disabled one.
        holder.ivDocVerify.setImageResource("1".equals(item.docverify) ? R.mipmap.icon_doc_verify_enable : R.mipmap.icon_doc_verify_disable);
        holder.ivPhoneVerify.setImageResource("1".equals(item.phoneverify) ? R.mipmap.icon_phone_verify_enable : R.mipmap.icon_phone_verify_disable);

        // business_image is already a full URL, made by BusinessModel.
        imageUtils.renderPhoto(holder.ivBusinessImage, item.business_image);
    }

    /**
     * Fills the asset views registered by NativeAppInstallAdViewHolder. The ads served here carry
     * a headline and a body only, so the other asset views stay hidden.
     */
    private void bindAppInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());

        // Hands the ad to the view it is shown in.
        adView.setNativeAd(ad);
    }

    /**
     * Like install ads, content ads fill only the headline and body asset views.
     */
    private void bindContentAd(NativeContentAd ad, NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());

        // Registers the ad with its view after the assets are filled, as for install ads.
        adView.setNativeAd(ad);
    }

    /**
     * Looks up the row's views once per inflated row, so binding can skip findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBusinessImage;
        public TextView textBusinessName;
        public TextView textLocation;
        public RatingBar ratingBar;
        public TextView textRatings;
        public ImageView ivDocVerify;
        public ImageView ivPhoneVerify;

        public MyViewHolder(View view) {
            super(view);
            ivBusinessImage = (ImageView) view.findViewById(R.id.ivBusinessImage);
            textBusinessName = (TextView) view.findViewById(R.id.textBusinessName);
            textLocation = (TextView) view.findViewById(R.id.textLocation);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            textRatings = (TextView) view.findViewById(R.id.textRatings);
            ivDocVerify = (ImageView) view.findViewById(R.id.ivDocVerify);
            ivPhoneVerify = (ImageView) view.findViewById(R.id.ivPhoneVerify);
        }
    }
}
