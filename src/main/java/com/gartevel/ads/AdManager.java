/*
 * Reads ad settings from the server info held by AppSettings and exposes them as static checks and
 * values, while the app id and the banner unit id come from AdConst instead. The is...Enabled
 * checks return false when the admob block is missing. The other getters read admob directly, so
 * they need that block to be present.
 */
package com.gartevel.ads;

import com.gartevel.ads.serversync.AppSettings;
import com.gartevel.ads.serversync.MyDB;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

public class AdManager {
    /**
     * Each is...Enabled check guards against a null admob block and then delegates to that block's
     * own flag.
     */
    public static boolean isAdEnabled() {
        if (AppSettings.getServerInfo().admob == null) return false;
        return  AppSettings.getServerInfo().admob.isEnabled();
    }

    public static boolean isVideoEnabled() {
        if (AppSettings.getServerInfo().admob == null) return false;
        return AppSettings.getServerInfo().admob.isVideoEnabled();
    }

    public static boolean isBannerEnabled() {
        if (AppSettings.getServerInfo().admob == null) return false;
        return AppSettings.getServerInfo().admob.isBannerEnabled();
    }

    public static boolean isNativeEnabled() {
        if (AppSettings.getServerInfo().admob == null) return false;
        return AppSettings.getServerInfo().admob.isNativeEnabled();
    }

    /**
     * Unlike the enabled checks, this getter and the other plain getters below have no null guard
     * on admob.
     */
    public static int getNativeInterval() {
        return AppSettings.getServerInfo().admob.periodNative;
    }

    public static int getInterstitialInterval() {
        return AppSettings.getServerInfo().admob.periodInterstitial;
    }

    public static int getCoinInterval() {
        return AppSettings.getServerInfo().admob.coinPerReward;
    }

    public static int getCoinClicked() {
        return AppSettings.getServerInfo().admob.coinPerClick;
    }

    /**
     * Returns true only when interstitials are enabled, the interval is non-zero, and the counter
     * that MyDB returns for that interval is 0.
     */
    public static boolean checkToDisplayInterstitial() {
        if (!isInterstitialEnabled()) return false;
        // A zero interval disables interstitials outright, before MyDB is consulted.
        if (getInterstitialInterval() == 0) return false;
        int count = MyDB.getInterstitialCounter(getInterstitialInterval());
        if (count == 0) return true;
        return false;
    }

    public static boolean isInterstitialEnabled() {
        if (AppSettings.getServerInfo().admob == null) return false;
        return AppSettings.getServerInfo().admob.isInterstitialEnabled();
    }


    public static boolean isEnabledDetailBanner() {
        return AppSettings.getServerInfo().admob.enabledDetailBanner;
    }

    public static boolean isEnabledDetailTopBanner() {
        return AppSettings.getServerInfo().admob.enabledDetailTopBanner;
    }

    public static boolean isEnabledPlayBanner() {
        return AppSettings.getServerInfo().admob.enabledPlayBanner;
    }

    /**
     * AdBanner shows no hint when this value is null or empty.
     */
    public static String getBannerHint() {
        return AppSettings.getServerInfo().admob.bannerHint;
    }

    /**
     * A value of zero or less disables the banner hint in AdBanner.
     */
    public static int getBannerHintInterval() {
        return AppSettings.getServerInfo().admob.bannerHintInterval;
    }

    public static String getVideoUnitId() {
        return AppSettings.getServerInfo().admob.adUnitVideo;
    }

    public static String getInterstitialUnitId() {
        return AppSettings.getServerInfo().admob.adUnitInterstitial;
    }

    public static String getNativeUnitId() {
        return AppSettings.getServerInfo().admob.adUnitNative;
    }

    /**
     * Comes from AdConst rather than the server settings, unlike the video, interstitial and
     * native unit ids above.
     */
    public static String getAppId() {
        return AdConst.AD_MYAPP_ID;
    }

    public static String getBannerUnitId() {
        return AdConst.AD_MYBANNER_UNIT_ID;
    }

    /** Destroys the loaded native ads and empties the list. */
    public static void destroyNativeAds(List<NativeAd> ads) {
        // Only app-install and content ads are destroyed here; any other NativeAd type is removed
        // from the list without a destroy call. The list is cleared in place, so the caller must
        // pass a mutable list.
        for (NativeAd ad : ads) {
            if (ad instanceof NativeAppInstallAd)
                ((NativeAppInstallAd) ad).destroy();
            else if (ad instanceof NativeContentAd)
                ((NativeContentAd) ad).destroy();
        }
        ads.clear();
    }
}
