// Stand-in for Google Play services (com.google.android.gms.common) in this build.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/** The local stand-ins need no Play services app, so they are always available. */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return new Task<>(null, null);
    }
}
