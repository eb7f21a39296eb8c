/*
 * Checks and requests runtime permissions through the support library. The storage check needs
 * both read and write; the camera check needs only camera. A request returns at once, and the
 * answer comes later in the activity, where checkPermissionGrantResult turns the results array
 * into one boolean.
 */
package com.gartevel.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. The answer comes back to the activity's
 * onRequestPermissionsResult with CODE_CUSTOM_PERM.
 */
public class PermissionManager {

    public static final int CODE_CUSTOM_PERM = 1001;

    public static boolean isStorageAllowed(Context context) {
        return isAllowed(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && isAllowed(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isCameraAllowed(Context context) {
        return isAllowed(context, Manifest.permission.CAMERA);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True when every requested permission was granted.
     */
    public static boolean checkPermissionGrantResult(int[] grantResults) {
        // The platform hands back an empty array when a request is interrupted; that counts as
        // refused, as does a null array.
        if (grantResults == null || grantResults.length == 0)
            return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    private static boolean isAllowed(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
