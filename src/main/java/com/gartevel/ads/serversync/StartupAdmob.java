/*
 * Describes the ad configuration: an app id, one unit id per ad type, enable flags, and credit and
 * period numbers. Each ad type counts as usable only when its flag is on and both its unit id and
 * the app id are non-empty, and isEnabled combines these checks.
 */
package com.gartevel.ads.serversync;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class StartupAdmob {

    @SerializedName("app_id")
    public String appId;

    @SerializedName("ad_unit_banner")
    public String adUnitBanner;

    @SerializedName("ad_unit_video")
    public String adUnitVideo;

    @SerializedName("ad_unit_interstitial")
    public String adUnitInterstitial;

    @SerializedName("ad_unit_native")
    public String adUnitNative;

    /**
     * Banner flags for specific screens; isBannerEnabled consults only enabledBanner.
     */
    @SerializedName("enabled_banner")
    public boolean enabledBanner = false;
    @SerializedName("enabled_detail_banner")
    public boolean enabledDetailBanner = false;
    @SerializedName("enabled_detail_top_banner")
    public boolean enabledDetailTopBanner = false;
    @SerializedName("enabled_play_banner")
    public boolean enabledPlayBanner = false;

    @SerializedName("enabled_video")
    public boolean enabledVideo = false;

    @SerializedName("enabled_interstitial")
    public boolean enabledInterstitial = false;

    @SerializedName("enabled_native")
    public boolean enabledNative = false;

    @SerializedName("banner_hint")
    public String bannerHint;
    @SerializedName("banner_hint_interval")
    public int bannerHintInterval = 0;
    @SerializedName("coin_per_reward")
    public int coinPerReward;
    @SerializedName("coin_per_click")
    public int coinPerClick;
    @SerializedName("period_for_interstitial")
    public int periodInterstitial;
    @SerializedName("period_for_native")
    public int periodNative;


    /**
     * Strings start empty rather than null, and with every flag false a fresh object reports each
     * ad type as disabled. The numeric defaults are 4 credits per reward or click, an interstitial
     * period of 1 and a native period of 5.
     */
    public StartupAdmob() {
        appId = "";
        adUnitBanner = "";
        adUnitVideo = "";
        adUnitInterstitial = "";
        adUnitNative = "";
        bannerHint = "";
        coinPerReward = 4;
        coinPerClick = 4;
        periodInterstitial = 1;
        periodNative = 5;
    }

    /**
     * True if at least one ad type passes its check, for example when only the banner flag is on
     * with a banner unit and an app id set.
     */
    public boolean isEnabled() {
        return isBannerEnabled() || isVideoEnabled() || isInterstitialEnabled() || isNativeEnabled();
    }

    public boolean isVideoEnabled() {
        return enabledVideo && !TextUtils.isEmpty(adUnitVideo) && !TextUtils.isEmpty(appId);
    }

    public boolean isBannerEnabled() {
        return enabledBanner && !TextUtils.isEmpty(adUnitBanner) && !TextUtils.isEmpty(appId);
    }

    public boolean isInterstitialEnabled() {
        return enabledInterstitial && !TextUtils.isEmpty(adUnitInterstitial) && !TextUtils.isEmpty(appId);
    }

    public boolean isNativeEnabled() {
        return enabledNative && !TextUtils.isEmpty(adUnitNative) && !TextUtils.isEmpty(appId);
    }
}
