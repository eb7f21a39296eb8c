/*
 * Keeps one app-wide interstitial ad that is created once, preloaded, and reloaded each time it is
 * closed. init must run first, and it does nothing if an instance already exists or interstitials
 * are disabled in the server settings. show either displays the loaded ad or, when none is ready,
 * calls the listener at once, so the caller's flow continues either way. The listener passed to
 * show is stored in a static field and invoked from the close callback.
 */
package com.gartevel.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gartevel.global.GlobalStat;

public class AdInterstitial {

    private static final String TAG = "AdRewardVideo";

    private static InterstitialAd interstitialAd;

    public static void init() {
        if (interstitialAd != null) return;
        if (!AdManager.isInterstitialEnabled()) return;
        interstitialAd = new InterstitialAd(GlobalStat.getInstance().getApplicationContext());
        interstitialAd.setAdUnitId(AdManager.getInterstitialUnitId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
                if (onClosedListener != null) onClosedListener.onClosed();
            }
        });
        loadAd();
    }

    private static void loadAd() {
        if (interstitialAd == null) return;
        // Skipping while a request is in flight or an ad is ready prevents duplicate requests from
        // init and onAdClosed.
        if (interstitialAd.isLoading() || interstitialAd.isLoaded()) return;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private static OnClosedListener onClosedListener;

    public static void show(OnClosedListener onClosedListener) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            if (onClosedListener != null) onClosedListener.onClosed();
            return;
        }
        AdInterstitial.onClosedListener = onClosedListener;
        interstitialAd.show();
    }

    public interface OnClosedListener {
        void onClosed();
    }

}
