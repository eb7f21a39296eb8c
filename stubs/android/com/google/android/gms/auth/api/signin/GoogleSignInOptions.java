// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin) in this build.
package com.google.android.gms.auth.api.signin;

/** The stand-in sign-in screen always returns id, name, email and photo, so no option changes it. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
