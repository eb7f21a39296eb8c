// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin) in this build.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        // Opens the local sign-in screen, not Google's.
        return new Intent(context, GoogleSignInActivity.class);
    }
}
