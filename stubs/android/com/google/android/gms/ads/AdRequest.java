// Stand-in for Google Mobile Ads (com.google.android.gms.ads) in this build.
package com.google.android.gms.ads;

/** Ads here are served locally, so a request carries nothing. */
public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
