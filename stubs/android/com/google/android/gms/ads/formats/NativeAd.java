// Stand-in for Google Mobile Ads native ads (com.google.android.gms.ads.formats) in this build.
package com.google.android.gms.ads.formats;

/** A native ad with plain texts. */
public abstract class NativeAd {

    private final CharSequence headline;
    private final CharSequence body;

    NativeAd(CharSequence headline, CharSequence body) {
        this.headline = headline;
        this.body = body;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }
}
