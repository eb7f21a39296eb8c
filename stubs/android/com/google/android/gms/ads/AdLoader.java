// Stand-in for Google Mobile Ads native ads (com.google.android.gms.ads) in this build.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Each load succeeds at once (on the main looper) with one numbered ad of plain texts. When both
 * formats are asked for, the loads take turns between them.
 */
public class AdLoader {

    /** No ad could be served (nothing was asked for). */
    private static final int ERROR_CODE_NO_FILL = 3;
    private static int loadCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        final int number = ++loadCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String headline = "Ad " + number;
                // Unlike Google Mobile Ads, which serves whatever its inventory returns, this stub
                // alternates by the shared load number: with both listeners, load 1 gives an app
                // install ad and load 2 a content ad.
                boolean appInstall = appInstallListener != null && (contentListener == null || number % 2 == 1);
                if (appInstall) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(headline, "An app you may like."));
                } else if (contentListener != null) {
                    contentListener.onContentAdLoaded(new NativeContentAd(headline, "Something you may like."));
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    return;
                }
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public static final class Builder {

        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        /**
         * Both arguments are ignored here; the real builder uses the context and ad unit id to
         * fetch ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
