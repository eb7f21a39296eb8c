/*
 * Holds ad identifiers as string constants: one set of app and unit ids for the banner,
 * interstitial, video and native formats, and a second set that AdManager.getAppId,
 * AdManager.getBannerUnitId and the AdRewardVideo loader read.
 */
package com.gartevel.ads;

public class AdConst {

    public static final String AD_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String AD_BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String AD_INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String AD_VIDEO_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String AD_NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    // my
    public static final String AD_MYAPP_ID = "YOUR_ADMOB_APP_ID";
    public static final String AD_MYBANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String AD_MYVIDEO_UNIT_ID = "YOUR_ADMOB_VIDEO_UNIT_ID";



}
