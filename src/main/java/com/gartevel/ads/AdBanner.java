/*
 * Builds one AdMob banner inside a container supplied by a listener, and removes it again on
 * request or after the user interacts with it. A caller sets options through the chained setters
 * and then calls renderBanner, which creates the AdView, requests an ad and attaches the shared
 * adListener. That listener counts loads to post an occasional delayed toast hint through the
 * activity, and forwards open, leave-application and close events to the OnBannerAdListener.
 * mAdView is the only handle to the live banner: it is non-null from a successful render until
 * hideBanner, and while it is set a second render is refused.
 */
package com.gartevel.ads;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gartevel.ui.SlideActivity;

public class AdBanner {
    private static final String TAG = "AdBanner";

    private SlideActivity activity;
    private AdView mAdView;
    private OnBannerAdListener onBannerAdListener;
    /**
     * Persists across loads so that the hint repeats every bannerHintInterval loads rather than
     * once.
     */
    private int counter = 0;
    /**
     * Created on the thread that constructs the banner, so the delayed hint toast runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    private boolean isEnabledHint = false;

    private boolean hideWhenClicked = false;

    public AdBanner(SlideActivity activity) {
        this.activity = activity;
    }

    public AdBanner setOnBannerAdListener(OnBannerAdListener onBannerAdListener) {
        this.onBannerAdListener = onBannerAdListener;
        return this;
    }

    public AdBanner setEnabledHint(boolean isEnabledHint) {
        this.isEnabledHint = isEnabledHint;
        return this;
    }

    public AdBanner setHideWhenClicked(boolean hideWhenClicked) {
        this.hideWhenClicked = hideWhenClicked;
        return this;
    }

    /**
     * Returns false and changes nothing when a banner already exists, no listener is set, or the
     * listener returns no container; otherwise it adds a new banner to the container and returns
     * true.
     */
    public boolean renderBanner() {
        if(mAdView != null) return false;
        if(onBannerAdListener == null) return false;
        LinearLayout linearLayout = onBannerAdListener.getContainer();
        if(linearLayout == null) return false;

        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdManager.getBannerUnitId());
        linearLayout.addView(adView);
        adView.setAdSize(AdSize.BANNER);
        AdRequest.Builder builder = new AdRequest.Builder();
        // AppConfig.AD_TEST_DEV is null, so isEmpty is true and no test device is added.
        if (!TextUtils.isEmpty(AppConfig.AD_TEST_DEV)) builder.addTestDevice(AppConfig.AD_TEST_DEV);
        adView.loadAd(builder.build());

        // Once this is set, later renderBanner calls return false until hideBanner clears it.
        mAdView = adView;

        mAdView.setAdListener(adListener);
        return true;
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (!isEnabledHint) return;
            int bannerHintInterval = AdManager.getBannerHintInterval();
            // A zero or negative interval turns hints off, and it also keeps the modulo below from
            // dividing by zero.
            if(bannerHintInterval <= 0) return;

            final String hint = AdManager.getBannerHint();
            if (TextUtils.isEmpty(hint)) return;

            // show the hint once every bannerHintInterval loads
            counter = counter % bannerHintInterval;
            // With an interval of 3, counter reads 0, 1, 2, 0 on successive loads, so the hint is
            // posted on the 1st, 4th and 7th load and appears 10 seconds after each of those.
            if (counter == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.shortToast(hint);
                    }
                }, 10000L);
            }
            counter++;
        }

        // Open, leave-application and close each report onClicked and, if hideWhenClicked is set,
        // hide the banner; after the first hide mAdView is null, so a later hide returns at once.
        @Override
        public void onAdOpened() {
            if (onBannerAdListener != null) onBannerAdListener.onClicked();
            if (hideWhenClicked) hideBanner();
        }

        @Override
        public void onAdLeftApplication() {
            if (onBannerAdListener != null) onBannerAdListener.onClicked();
            if (hideWhenClicked) hideBanner();
        }

        @Override
        public void onAdClosed() {
            if (onBannerAdListener != null) onBannerAdListener.onClicked();
            if (hideWhenClicked) hideBanner();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    };

    public AdView getAdView() {
        return mAdView;
    }

    /**
     * Does nothing unless a banner, a listener and a container are all present. It destroys the
     * ad, hides and detaches the view, and then clears mAdView so that renderBanner can build a
     * fresh banner. An exception is printed and swallowed; if it occurs before the last step,
     * mAdView stays set.
     */
    public void hideBanner() {
        try {
            if (mAdView == null) return;
            if (onBannerAdListener == null) return;
            if (onBannerAdListener.getContainer() == null) return;
            mAdView.destroy();
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
            LinearLayout linearLayout = onBannerAdListener.getContainer();
            linearLayout.removeView(mAdView);
            linearLayout.invalidate();
            mAdView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getContainer is asked for the layout on every render and hide, and onClicked receives the
     * open, leave and close events.
     */
    public interface OnBannerAdListener {
        void onClicked();
        LinearLayout getContainer();
    }

}
