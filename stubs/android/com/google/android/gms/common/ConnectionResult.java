// Stand-in for Google Play services (com.google.android.gms.common) in this build.
package com.google.android.gms.common;

/** What a failed connection reports; this build never connects to Play services, so none is made. */
public class ConnectionResult {
}
