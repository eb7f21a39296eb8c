// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin) in this build.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** The account that GoogleSignInActivity put into its result intent. */
public class GoogleSignInAccount {

    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getId() {
        return data.getStringExtra(GoogleSignInActivity.EXTRA_ID);
    }

    public String getDisplayName() {
        return data.getStringExtra(GoogleSignInActivity.EXTRA_NAME);
    }

    /** The first word of the display name. */
    public String getGivenName() {
        String name = getDisplayName();
        if (TextUtils.isEmpty(name)) return null;
        return name.trim().split("\\s+", 2)[0];
    }

    /** The rest of the display name after the first word, or null if there is none. */
    public String getFamilyName() {
        String name = getDisplayName();
        if (TextUtils.isEmpty(name)) return null;
        String[] parts = name.trim().split("\\s+", 2);
        return parts.length > 1 ? parts[1] : null;
    }

    public String getEmail() {
        return data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL);
    }

    public Uri getPhotoUrl() {
        String photo = data.getStringExtra(GoogleSignInActivity.EXTRA_PHOTO_URL);
        return TextUtils.isEmpty(photo) ? null : Uri.parse(photo);
    }
}
