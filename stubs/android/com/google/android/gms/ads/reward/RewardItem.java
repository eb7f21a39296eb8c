// Stand-in for Google Mobile Ads rewarded video (com.google.android.gms.ads.reward) in this build.
package com.google.android.gms.ads.reward;

/** The reward a watched video grants. */
public class RewardItem {

    RewardItem() {
    }
}
