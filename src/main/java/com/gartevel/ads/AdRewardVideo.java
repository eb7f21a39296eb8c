/*
 * Manages the app's single rewarded video ad. init creates it once from the application context,
 * installs a listener and starts a load, and the listener reloads after each close or failed load.
 * show plays a loaded video and stores the caller's listener in a static field so that onRewarded
 * can report success; when nothing is loaded, show reports false at once. onPause and onResume
 * forward lifecycle calls and need init to have run first.
 */
package com.gartevel.ads;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.gartevel.global.GlobalStat;

public class AdRewardVideo {

    private static final String TAG = "AdRewardVideo";

    private static RewardedVideoAd rewardedVideoAd;

    /**
     * Repeated calls keep the existing instance and its listener, and only request a load if no
     * video is ready.
     */
    public static void init() {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(GlobalStat.getInstance().getApplicationContext());
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.d(TAG, "onRewardedVideoAdLoaded");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Log.d(TAG, "onRewardedVideoAdOpened");
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    loadRewardedVideoAd();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // A video closed before the reward fires calls no listener, because only this
                    // callback invokes it.
                    if (onRewardListener != null) {
                        onRewardListener.onReward(true);
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    // The reload retries straight away after every failure, with no limit or
                    // delay.
                    loadRewardedVideoAd();
                }
            });
        }
        loadRewardedVideoAd();
    }

    private static void loadRewardedVideoAd() {
        if (rewardedVideoAd == null) return;
        // Keeps an already loaded video ready for show instead of replacing it.
        if (rewardedVideoAd.isLoaded()) return;
        rewardedVideoAd.loadAd(AdConst.AD_MYVIDEO_UNIT_ID,
                new AdRequest.Builder()
                .build());
    }

    private static OnRewardListener onRewardListener;
    public static void show(OnRewardListener onRewardListener) {
        if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) {
            if (onRewardListener != null) onRewardListener.onReward(false);
            return;
        }
        AdRewardVideo.onRewardListener = onRewardListener;
        rewardedVideoAd.show();
    }

    /**
     * Requires init to have run, because rewardedVideoAd is used here without a null check.
     */
    public static void onPause() {
        rewardedVideoAd.pause(GlobalStat.getInstance().getApplicationContext());
    }

    public static void onResume() {
        rewardedVideoAd.resume(GlobalStat.getInstance().getApplicationContext());
    }

    public interface OnRewardListener {
        void onReward(boolean ok);
    }
}
